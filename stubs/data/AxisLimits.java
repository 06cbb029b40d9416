package data;

/**
 * Stand-in for the chart library's axis range.
 */
public class AxisLimits {
    private final float min;
    private final float max;

    public AxisLimits(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
