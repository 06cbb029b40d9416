/*
 * Pairs an x value with a data set index and its DataSet; ChartUtils searches these by distance
 * and by the set's axis.
 */
package chart;

import chartdata.DataSet;

public class SelectionEntry {

    /**
     * 所选择的值
     */
    public float xValue;

    /**
     * 所选取的索引
     */
    public int dataSetIndex;

    /**
     * 所选择的数据
     */
    public DataSet data;

    public SelectionEntry(float pos, int index, DataSet data) {
        this.xValue = pos;
        this.dataSetIndex = index;
        this.data = data;
    }
}
