package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the chart library's chart view.
 */
public class Chart extends View {
    public Chart(Context context) {
        super(context);
    }
}
