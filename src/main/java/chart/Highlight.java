/*
 * Identifies one selected value by x index, data set index and, for stacked entries, the stack
 * position; isEqualTo compares all three and toString prints them.
 */
package chart;

public class Highlight {
    /**
     * 索引轴所选取的值
     */
    private int xIndex;
    /**
     * 数据集索引
     */
    private int dataSetIndex;

    /**
     * stackIndex只适用于重点标题
     * 这主要是一个栈的条目
     * 选定的值属于哪个堆栈值的数组
     */
    private int stackIndex = -1;

    public Highlight(int x, int dataSetIndex) {
        this.xIndex = x;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(int x, int dataSetIndex, int stackIndex) {
        this(x, dataSetIndex);
        this.stackIndex = stackIndex;
    }

    /**
     * 返回x轴上标记的点。
     */
    public int getXIndex() {
        return xIndex;
    }

    /**
     * 返回数据集索引。
     */
    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /**
     * 仅与重点标题相关
     */
    public int getStackIndex() {
        return stackIndex;
    }

    /**
     * 返回true如果此重点标题等于另一个。
     */
    public boolean isEqualTo(Highlight h) {
        // A null argument is never equal; otherwise all three indices must match, so the same x
        // and data set with different stack positions count as different.
        if (h == null)
            return false;
        else {
            if (this.dataSetIndex == h.dataSetIndex && this.xIndex == h.xIndex
                    && this.stackIndex == h.stackIndex)
                return true;
            else
                return false;
        }
    }

    @Override
    public String toString() {
        return "Highlight, xIndex: " + xIndex + ", dataSetIndex: "
                + dataSetIndex + ", stackIndex (only stacked barentry): "
                + stackIndex;
    }
}
