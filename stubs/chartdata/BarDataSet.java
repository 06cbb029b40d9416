package chartdata;

/**
 * Stand-in for the chart library's bar data: how many sets stand side by side, and the space
 * between groups.
 */
public class BarDataSet {
    private final int dataSetCount;
    private final float barSpace;

    public BarDataSet(int dataSetCount, float barSpace) {
        this.dataSetCount = dataSetCount;
        this.barSpace = barSpace;
    }

    public int getDataSetCount() {
        return dataSetCount;
    }

    public float getBarSpace() {
        return barSpace;
    }
}
