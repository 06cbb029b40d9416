/*
 * Static helpers for chart drawing: dp-to-pixel conversion, text measuring, rounding to one
 * significant figure and a decimal count derived from it, list-to-array copies, the next larger
 * double, nearest-entry searches over SelectionEntry lists, and placing a point at an angle and
 * distance from a center. The only shared state is the static DisplayMetrics, which init must set
 * before convertDpToPixel scales anything.
 */
package chart;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import axis.AxisDependency;

import java.util.ArrayList;

public abstract class ChartUtils {

    /**
     * 一些组件需要初始化使用
     */
    private static DisplayMetrics mMetrics;

    /**
     * 10的幂
     */
    private final static int[] powersOfTen = new int[]{1, 10, 100,
            1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    /**
     * 初始化方法，必须调用它的第一次。
     *
     * @param res
     */
    public static void init(Resources res) {
        mMetrics = res.getDisplayMetrics();
    }

    /**
     * 将dp转换为像素，未初始化时返回原值。
     *
     * @param dp
     */
    public static float convertDpToPixel(float dp) {
        if (mMetrics == null) {
            Log.e("MPChartLib-Utils",
                    "Utils NOT INITIALIZED. You need to call Utils.init(...) "
                            + "at least once before calling Utils.convertDpToPixel(...). "
                            + "Otherwise conversion does not take place.");
            return dp;
        }
        // DENSITY_DEFAULT is 160 dpi, so at 480 dpi 10 dp becomes 10 * 480 / 160 = 30 px.
        return dp * ((float) mMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * 计算使用总画笔文本字符串的宽度
     *
     * @param p   画笔
     * @param demo 计算的文本
     * @return 文本的宽度
     */
    public static int calcTextWidth(Paint p, String demo) {
        return (int) p.measureText(demo);
    }

    /**
     * calculates the height of a text
     * 计算文本的高度。
     *
     * @param p      Paint class object
     * @param demo 使用计算单词
     * @return height of the text
     */
    public static int calcTextHeight(Paint p, String demo) {
        Rect r = new Rect();
        // The bounds cover only the drawn glyphs, so the height varies with the text itself.
        p.getTextBounds(demo, 0, demo.length(), r);
        return r.height();
    }

    /**
     * 舍入到一位有效数字
     * @param number 值
     */
    public static float roundToSignificantFigures(double number) {
        if (number == 0) {
            return 0;
        }
        // d is the power of ten just above the magnitude. For 1234, log10 is about 3.09, so d is
        // 4, power is -3 and magnitude is 0.001; round(1.234) is 1, giving 1 / 0.001 = 1000. For
        // 0.0456, d is -1 and round(4.56) is 5, giving 0.05.
        int d = (int) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int power = 1 - d;
        float magnitude = (float) Math.pow(10, power);
        long shifted = Math.round(number * magnitude);
        return (float) shifted / magnitude;
    }

    /**
     * 返回显示该值所需的小数位数。
     */
    public static int getDecimals(float d) {
        d = roundToSignificantFigures(d);
        // For 0.0456 the rounded 0.05 has a -log10 of about 1.30, whose ceiling 2 plus 2 gives 4
        // decimals.
        return (int) Math.ceil(-Math.log10(d)) + 2;
    }

    /**
     * 变成一个数组整数
     *
     * @param intList 传递列表整数
     * @return 返回新生成数组整数
     */
    public static int[] toIntArray(ArrayList<Integer> intList) {

        int[] intArray = new int[intList.size()];

        for (int i = 0; i < intArray.length; i++) {
            intArray[i] = intList.get(i);
        }

        return intArray;
    }

    /**
     * 变成一个数组的字符串
     *
     * @param strList 列表字符串
     */
    public static String[] toStringArray(ArrayList<String> strList) {

        String[] strArray = new String[strList.size()];

        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = strList.get(i);
        }

        return strArray;
    }

    /**
     * 返回比d大的下一个浮点数，正无穷时原样返回。
     */
    public static double nextUp(double d) {

        if (d == Double.POSITIVE_INFINITY)
            return d;
        else {
            // Adding 0.0 turns -0.0 into +0.0, so negative zero steps up to the smallest positive
            // double instead of below zero.
            d += 0.0d;
            // For positive values, raw bits plus one is the next larger double, so 1.0 becomes
            // 1.0000000000000002; for negative values, minus one shrinks the magnitude, which also
            // moves upward.
            return Double.longBitsToDouble(Double.doubleToRawLongBits(d)
                    + ((d >= 0.0d) ? +1L : -1L));
        }
    }

    /**
     * 返回最接近xValue在x轴上实体的值。
     *
     * @param axis        传递高亮显示。 左或右高亮显示的对齐，可以转为null。
     * @return 最近的数据集索引，没有则为-1
     */
    public static int getClosestDataSetIndex(ArrayList<SelectionEntry> valsAtIndex,
                                             float val, AxisDependency axis) {

        // The strict comparison keeps the first entry on ties, and an empty list or no match
        // leaves -1; the result is the entry's dataSetIndex, not its position in the list.
        int index = -1;
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < valsAtIndex.size(); i++) {

            SelectionEntry selectionEntry = valsAtIndex.get(i);

            // A null axis matches every entry.
            if (axis == null || selectionEntry.data.getAxisDependency() == axis) {

                float cdistance = Math.abs(selectionEntry.xValue - val);
                if (cdistance < distance) {
                    index = valsAtIndex.get(i).dataSetIndex;
                    distance = cdistance;
                }
            }
        }

        return index;
    }

    /**
     * 返回指定轴上的值与给定值的最小距离。
     *
     * @param val          x值的实体
     * @param axis         计算距离的轴
     */
    public static float getMinimumDistance(
            ArrayList<SelectionEntry> valsAtIndex, float val, AxisDependency axis) {

        // Here a null axis is not a wildcard, and with no matching entry Float.MAX_VALUE is
        // returned.
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < valsAtIndex.size(); i++) {

            SelectionEntry sel = valsAtIndex.get(i);

            if (sel.data.getAxisDependency() == axis) {

                float ndistance = Math.abs(sel.xValue - val);
                if (ndistance < distance)
                    distance = ndistance;
            }
        }

        return distance;
    }

    /**
     * 使用中心位置，偏差，和角度计算新的位置
     *
     * @param dist  偏移
     * @param angle 角度
     */
    public static PointF getPosition(PointF center, float dist, float angle) {

        // The angle is in degrees from the positive x axis and turns clockwise on screen because y
        // grows downward: center (100, 100), dist 50 and angle 90 give about (100, 150).
        return new PointF((float) (center.x + dist
                * Math.cos(Math.toRadians(angle))),
                (float) (center.y + dist * Math.sin(Math.toRadians(angle))));
    }
}
