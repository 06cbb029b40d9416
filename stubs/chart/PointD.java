package chart;

/**
 * Stand-in for the chart library's point of double values.
 */
public class PointD {
    public final double x;
    public final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointD, x: " + x + ", y: " + y;
    }
}
