/*
 * Ties a chart's redraw to the updates of a ValueAnimator.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;

/**
 * Redraws the chart on every animation update.
 */
class InvalidateUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final Chart chart;

    InvalidateUpdateListener(Chart chart) {
        this.chart = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // postInvalidate queues the redraw, so it works even off the UI thread.
        chart.postInvalidate();
    }
}
