package chartdata;

import axis.AxisDependency;

/**
 * Stand-in for the chart library's data set: the axis its values are drawn against, and whether
 * it is drawn filled (t, as the chart calls it).
 */
public class DataSet {
    private final AxisDependency axisDependency;
    private final boolean filled;

    public DataSet(AxisDependency axisDependency, boolean filled) {
        this.axisDependency = axisDependency;
        this.filled = filled;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public boolean t() {
        return filled;
    }
}
