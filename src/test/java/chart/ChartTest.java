/*
 * Checks the chart helpers against hand-worked numbers: value-to-pixel mapping and back, finding
 * the selected entry nearest a value, significant-figure rounding and its decimals, and grouped
 * number formatting.
 */
package chart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import axis.AxisDependency;
import chartdata.DataSet;
import viewport.ViewPortHandler;

import static org.junit.Assert.assertEquals;

/** The rules the chart helpers rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /** A 500 x 300 chart with offsets 20 left, 10 top, 30 right, 40 bottom, showing x 0..45, y -50..200. */
    private static ViewTransformer transformer(boolean inverted) {
        // Content spans x 20..470 and y 10..260 after the offsets; the value matrix takes x
        // minimum 0, x range 45, y range 250 and y minimum -50, so x gets 10 pixels per unit and y
        // one.
        ViewTransformer transformer = new ViewTransformer(new ViewPortHandler(500, 300, 20, 10, 30, 40));
        transformer.prepareValueMatrix(0, 45, 250, -50);
        transformer.prepareOffsetMatrix(inverted);
        return transformer;
    }

    @Test
    public void valuesAndPixelsMapBothWays() {
        // Converted in place as x, y pairs: (9, 0) lands at x 20 + 9×10 = 110 and y 260 − (0 + 50)
        // = 210, larger values sitting higher.
        float[] points = { 0, -50, 45, 200, 9, 0 };
        transformer(false).pointValuesToPixel(points);
        assertEquals(20, points[0], 0.01);
        assertEquals(260, points[1], 0.01);
        assertEquals(470, points[2], 0.01);
        assertEquals(10, points[3], 0.01);
        assertEquals(110, points[4], 0.01);
        assertEquals(210, points[5], 0.01);

        PointD value = transformer(false).getValuesByTouchPoint(110, 210);
        assertEquals(9, value.x, 0.01);
        assertEquals(0, value.y, 0.01);

        float[] inverted = { 0, -50 };
        // Inverted, y runs downward, so the minimum -50 lands on the top edge 10.
        transformer(true).pointValuesToPixel(inverted);
        assertEquals(20, inverted[0], 0.01);
        assertEquals(10, inverted[1], 0.01);
    }

    private static ArrayList<SelectionEntry> selections() {
        ArrayList<SelectionEntry> entries = new ArrayList<SelectionEntry>();
        entries.add(new SelectionEntry(10, 0, new DataSet(AxisDependency.LEFT, false)));
        entries.add(new SelectionEntry(4, 1, new DataSet(AxisDependency.RIGHT, false)));
        entries.add(new SelectionEntry(6, 2, new DataSet(AxisDependency.LEFT, false)));
        entries.add(new SelectionEntry(4, 3, new DataSet(AxisDependency.RIGHT, false)));
        return entries;
    }

    @Test
    public void closestDataSetAndDistanceFollowTheAxis() {
        // Against 5, entries 4, 6 and 4 are each 1 away and index 1 wins, so ties keep the
        // earliest; a null axis accepts both axes here but makes getMinimumDistance match nothing.
        assertEquals(1, ChartUtils.getClosestDataSetIndex(selections(), 5, null));
        assertEquals(2, ChartUtils.getClosestDataSetIndex(selections(), 5, AxisDependency.LEFT));
        assertEquals(1, ChartUtils.getClosestDataSetIndex(selections(), 3, AxisDependency.RIGHT));
        assertEquals(-1, ChartUtils.getClosestDataSetIndex(new ArrayList<SelectionEntry>(), 3, null));
        assertEquals(1, ChartUtils.getMinimumDistance(selections(), 5, AxisDependency.LEFT), 0);
        assertEquals(2, ChartUtils.getMinimumDistance(selections(), 2, AxisDependency.RIGHT), 0);
        assertEquals(Float.MAX_VALUE, ChartUtils.getMinimumDistance(selections(), 2, null), 0);
    }

    @Test
    public void roundingAndDecimalsFollowTheSignificantFigure() {
        // Rounded to one significant figure, keeping the sign; zero stays zero.
        assertEquals(1000, ChartUtils.roundToSignificantFigures(1234), 0.01);
        assertEquals(0.05, ChartUtils.roundToSignificantFigures(0.0471), 1e-6);
        assertEquals(-300, ChartUtils.roundToSignificantFigures(-256), 0.01);
        assertEquals(0, ChartUtils.roundToSignificantFigures(0), 0);
        // 0.047 rounds to 0.05, a decade below 0.5, and gets one decimal more.
        assertEquals(3, ChartUtils.getDecimals(0.5f));
        assertEquals(4, ChartUtils.getDecimals(0.047f));
    }

    @Test
    public void formatterKeepsItsDigits() {
        // Thousands are grouped and the decimals fixed: 1234.5 is padded to two places, while
        // 1234.6 and -0.26 round to 1,235 and -0.3.
        assertEquals("1,234.50", new DecimalValueFormatter(2).getFormattedValue(1234.5f));
        assertEquals("1,235", new DecimalValueFormatter(0).getFormattedValue(1234.6f));
        assertEquals("-0.3", new DecimalValueFormatter(1).getFormattedValue(-0.26f));
    }
}
