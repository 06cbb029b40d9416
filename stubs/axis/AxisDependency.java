package axis;

/**
 * Stand-in for the chart library's y axes.
 */
public enum AxisDependency {
    LEFT, RIGHT
}
