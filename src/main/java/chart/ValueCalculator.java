package chart;

import chartdata.ChartData;
import chartdata.Transformer;

/**
 * 值calculatior是用来计算转换值。
 */
public interface ValueCalculator {
    /**
     * 计算转换值。
     */
    float calculate(ChartData data, Transformer transformer, float phaseX, float phaseY);
}
