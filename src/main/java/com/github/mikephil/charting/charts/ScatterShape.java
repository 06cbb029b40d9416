/*
 * Names the five shapes that scatter points can be drawn with.
 */
package com.github.mikephil.charting.charts;

public enum ScatterShape {

    CROSS,
    TRIANGLE,
    CIRCLE,
    SQUARE,
    CUSTOM
}
