/*
 * Converts chart values to screen pixels and back by applying three matrices in a fixed order: the
 * value matrix (value range to content size), the view port's touch matrix, then the offset matrix
 * (content margins and y direction). prepareValueMatrix and prepareOffsetMatrix must run before
 * any conversion, and again when the view port or value range changes, because both read the
 * ViewPortHandler at call time. The generate methods pack entries into interleaved x, y arrays for
 * pointValuesToPixel, and pixelsToValue undoes the chain in reverse for touch lookups.
 */
package chart;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import chartdata.BarDataSet;
import chartdata.Entry;
import chartdata.PieEntry;

import java.util.ArrayList;

import viewport.ViewPortHandler;

public class ViewTransformer {

    /**
     * 匹配值。
     */
    protected Matrix valueMatrix = new Matrix();

    /**
     * 像素偏移量匹配
     */
    protected Matrix offsetMatrix = new Matrix();

    private ViewPortHandler viewPortHandler;

    public ViewTransformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * 准备一个缓存匹配值。这必须在任何转换操作前调用。
     */
    public void prepareValueMatrix(float mMinX, float mDeltaX,
                                   float deltaY, float mMinY) {

        // Gives pixels per value unit across the content area: a width of 500 with a left offset
        // of 40 and a right offset of 10 leaves 450 px, and over an mDeltaX of 9 that is 50.
        float scaleX = (viewPortHandler.getChartWidth() - viewPortHandler.offsetRight()
                - viewPortHandler.offsetLeft()) / mDeltaX;
        float scaleY = (viewPortHandler.getChartHeight() - viewPortHandler.offsetTop()
                - viewPortHandler.offsetBottom()) / deltaY;

        valueMatrix.reset();

        // 先平移到最小值，再按像素比例缩放，Y轴翻转
        valueMatrix.postTranslate(-mMinX, -mMinY);
        // The y scale is negative because pixel y grows downward while values grow upward; the
        // parameter order puts deltaY before mMinY.
        valueMatrix.postScale(scaleX, -scaleY);
    }

    /**
     * 准备一个抵消匹配。这还必须在任何转换操作之前调用。
     *
     * @param inverted 是否翻转Y轴
     */
    public void prepareOffsetMatrix(boolean inverted) {
        offsetMatrix.reset();

        // Moves the value origin to the bottom-left of the content area, so mMinY lands on the
        // bottom edge.
        if (!inverted)
            offsetMatrix.postTranslate(viewPortHandler.offsetLeft(), viewPortHandler.getChartHeight()
                    - viewPortHandler.offsetBottom());
        else {
            // Translating and then negating y places mMinY on the top edge, with larger values
            // drawn lower down.
            offsetMatrix.setTranslate(viewPortHandler.offsetLeft(), -viewPortHandler.offsetTop());
            offsetMatrix.postScale(1.0f, -1.0f);
        }
    }

    /**
     * 转换一个转换值的数据集，这只用于普通的圆点，折线等。
     */
    public float[] generateTransformedValuesLine(ArrayList chartData,
                                                 float phaseY) {
        // Entries fill interleaved x, y slots; a null entry leaves its slots at 0, 0, which are
        // still mapped like any other point.
        float[] valuePoints = new float[chartData.size() * 2];
        for (int j = 0; j < valuePoints.length; j += 2) {

            Entry e = (Entry) chartData.get(j / 2);

            if (e != null) {
                valuePoints[j] = e.getX();
                // phaseY scales only y before mapping, so 0.5 halves each value's distance from
                // zero.
                valuePoints[j + 1] = e.getY() * phaseY;
            }
        }

        pointValuesToPixel(valuePoints);

        return valuePoints;
    }

    /**
     * 转换从柱状后的数据集，堆叠图表杆
     */
    public float[] generateTransformedValuesBar(ArrayList moveData,
                                                float phaseY) {

        float[] valuePoints = new float[moveData.size() * 2];

        for (int i = 0; i < valuePoints.length; i += 2) {
            Entry e = (Entry) moveData.get(i / 2);

            if (e != null) {
                valuePoints[i] = e.getX();
                valuePoints[i + 1] = e.getY() * phaseY;
            }
        }

        pointValuesToPixel(valuePoints);

        return valuePoints;
    }

    public float[] generateTransformedValuesPie(ArrayList pieMoveData,
                                                float phaseY) {
        float[] valuePoints = new float[pieMoveData.size() * 2];

        for (int i = 0; i < valuePoints.length; i += 2) {
            PieEntry e = (PieEntry) pieMoveData.get(i / 2);

            if (e != null) {
                valuePoints[i] = e.getX();
                // Pie entries supply getValue in place of a y value.
                valuePoints[i + 1] = e.getValue() * phaseY;
            }
        }

        pointValuesToPixel(valuePoints);

        return valuePoints;
    }

    /**
     * 转换值后，图表成群的有序柱
     */
    public float[] generateTransformedValuesGrouped(ArrayList moveData,
                                                    int dataSetIndex, BarDataSet data, float phaseY) {

        float[] valuePoints = new float[moveData.size() * 2];

        int setCount = data.getDataSetCount();
        float space = data.getBarSpace();

        for (int i = 0; i < valuePoints.length; i += 2) {

            // x + 数据集 索引  + (setindex*半组间空间）
            // + ((dataSets - 1) * group space)
            Entry e = (Entry) moveData.get(i / 2);
            // Each earlier entry shifts x by setCount - 1 slots plus one space: with x 2, entry 2,
            // setCount 3, dataSetIndex 1 and space 0.2 the result is 2 + 4 + 1 + 0.4 + 0.1 = 7.5.
            float x = e.getX() + (i / 2) * (setCount - 1) + dataSetIndex
                    + (i / 2) * space + space / 2f;
            float y = e.getY();

            valuePoints[i] = x;
            valuePoints[i + 1] = y * phaseY;
        }

        pointValuesToPixel(valuePoints);

        return valuePoints;
    }

    /**
     * 转换值后，图表成群的水平有序
     */
    public float[] generateTransformedValuesGroupedHorizontal(
            ArrayList moveData, int dataSetIndex, BarDataSet data,
            float phaseX) {

        float[] valuePoints = new float[moveData.size() * 2];

        int setCount = data.getDataSetCount();
        float space = data.getBarSpace();

        for (int i = 0; i < valuePoints.length; i += 2) {

            // x + 数据集索引 + (setindex * half 组空间）
            // + ((dataSets-1) * 组空间)

            Entry e = (Entry) moveData.get(i / 2);

            float x = e.getX() + (i / 2) * (setCount - 1) + dataSetIndex
                    + (i / 2) * space + space / 2f;
            float y = e.getY();

            // Horizontal bars swap the axes: the scaled value goes in the x slot and the group
            // position in the y slot.
            valuePoints[i] = y * phaseX;
            valuePoints[i + 1] = x;
        }

        pointValuesToPixel(valuePoints);

        return valuePoints;
    }

    /**
     * Uses the same order as pointValuesToPixel; matrix products do not commute, so another order
     * would apply zoom and pan to unscaled values.
     */
    public void transformPath(Path path) {
        path.transform(valueMatrix);
        path.transform(viewPortHandler.getMatrixTouch());
        path.transform(offsetMatrix);
    }

    public void pointValuesToPixel(float[] pts) {
        valueMatrix.mapPoints(pts);
        viewPortHandler.getMatrixTouch().mapPoints(pts);
        offsetMatrix.mapPoints(pts);
    }

    /**
     * Only the edge away from zero is scaled: top 8 and bottom 0 at phase 0.5 give top 4, while
     * top 0 and bottom -6 give bottom -3.
     */
    public void rectValueToPixel(RectF r, float mPhaseY) {
        // 乘上其中之一被阶段变量
        if (r.top > 0)
            r.top *= mPhaseY;
        else
            r.bottom *= mPhaseY;
        valueMatrix.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        offsetMatrix.mapRect(r);
    }

    /**
     * This is the horizontal counterpart: left or right is scaled the same way before the same
     * three mappings.
     */
    public void rectValueToPixelHorizontal(RectF r, float mPhaseY) {
        // 乘上其中之一被阶段变量
        if (r.left > 0)
            r.left *= mPhaseY;
        else
            r.right *= mPhaseY;

        valueMatrix.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        offsetMatrix.mapRect(r);
    }

    public void pixelsToValue(float[] pixels) {
        // The inverses apply in reverse order, offset first and value last, so a pixel from
        // pointValuesToPixel maps back to its value; a new Matrix is allocated on each call.
        Matrix tmp = new Matrix();

        // 逆转过程
        offsetMatrix.invert(tmp);
        tmp.mapPoints(pixels);

        viewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);

        valueMatrix.invert(tmp);
        tmp.mapPoints(pixels);
    }

    /**
     * Returns the value-space coordinates of a touch position as doubles in a PointD.
     */
    public PointD getValuesByTouchPoint(float x, float y) {

        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;

        pixelsToValue(pts);

        double xTouchVal = pts[0];
        double yTouchVal = pts[1];

        PointD point = new PointD(xTouchVal, yTouchVal);

        return point;
    }
}
