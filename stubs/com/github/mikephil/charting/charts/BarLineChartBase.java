package com.github.mikephil.charting.charts;

import android.content.Context;

import java.util.List;

import chartdata.DataSet;

/**
 * Stand-in for the chart library's bar and line chart: its data sets by index.
 */
public class BarLineChartBase extends Chart {
    private final List<DataSet> dataSets;

    public BarLineChartBase(Context context, List<DataSet> dataSets) {
        super(context);
        this.dataSets = dataSets;
    }

    DataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
