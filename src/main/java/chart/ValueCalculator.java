package chart;

import data.AxisLimits;
import data.HighlightInfo;

/**
 * 值calculatior是用来计算转换值。
 */
public interface ValueCalculator {
    /**
     * 计算转换值。
     */
    float calculate(HighlightInfo data, AxisLimits axis, float maxValue, float minValue);
}
