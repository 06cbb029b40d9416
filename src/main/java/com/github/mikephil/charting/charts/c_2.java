package com.github.mikephil.charting.charts;

public enum c_2 {

    CROSS,
    TRIANGLE,
    CIRCLE,
    SQUARE,
    CUSTOM
}
