package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;

/**
 * Redraws the chart on every animation update.
 */
class b_2
        implements ValueAnimator.AnimatorUpdateListener {
    final Chart a;

    b_2(Chart chart) {
        this.a = chart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        a.postInvalidate();
    }
}
