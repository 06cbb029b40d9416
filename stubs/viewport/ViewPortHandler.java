package viewport;

import android.graphics.Matrix;

/**
 * Stand-in for the chart library's view port: the chart's size, the offsets of its content area
 * and the matrix of the user's zoom and drag.
 */
public class ViewPortHandler {
    private final float width;
    private final float height;
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    private final Matrix touch = new Matrix();

    public ViewPortHandler(float width, float height, float left, float top, float right, float bottom) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getChartWidth() {
        return width;
    }

    public float getChartHeight() {
        return height;
    }

    public float offsetLeft() {
        return left;
    }

    public float offsetTop() {
        return top;
    }

    public float offsetRight() {
        return right;
    }

    public float offsetBottom() {
        return bottom;
    }

    public Matrix getMatrixTouch() {
        return touch;
    }
}
