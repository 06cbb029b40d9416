package data;

/**
 * Stand-in for the chart library's data of one set: its largest positive and most negative value.
 */
public class HighlightInfo {
    private final int dataSetIndex;
    private final float positiveValue;
    private final float negativeValue;

    public HighlightInfo(int dataSetIndex, float positiveValue, float negativeValue) {
        this.dataSetIndex = dataSetIndex;
        this.positiveValue = positiveValue;
        this.negativeValue = negativeValue;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public float getPositiveValue() {
        return positiveValue;
    }

    public float getNegativeValue() {
        return negativeValue;
    }
}
