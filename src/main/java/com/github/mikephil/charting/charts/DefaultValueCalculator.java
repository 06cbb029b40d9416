/*
 * Picks a baseline value for one highlighted entry. It returns maxValue or minValue, or 0 when the
 * axis lies wholly on the other side.
 */
package com.github.mikephil.charting.charts;

import chart.ValueCalculator;
import data.AxisLimits;
import data.HighlightInfo;

public class DefaultValueCalculator
        implements ValueCalculator {

    final BarLineChartBase chart;

    protected DefaultValueCalculator(BarLineChartBase chart) {
        this.chart = chart;
    }

	@Override
    public float calculate(HighlightInfo xydata, AxisLimits axis, float maxValue, float minValue) {
        float value = 0f;

        // stays 0 for data spanning both signs or when the data set's check holds
        if ((!(xydata.getPositiveValue() > 0.0f) || !(xydata.getNegativeValue() < 0.0f))
                && !chart.getDataSetByIndex(xydata.getDataSetIndex()).t()) {
            float whenNegative = axis.getMin() > 0.0f ? 0.0f : maxValue;
            float whenPositive = axis.getMax() < 0.0f ? 0.0f : minValue;
            // A negative or NaN negative value selects whenNegative. For example, with neg = -3
            // and axis min = -10, the result is maxValue.
            value = !(xydata.getNegativeValue() >= 0.0f) ? whenNegative : whenPositive;
        }
        return value;
    }

}
