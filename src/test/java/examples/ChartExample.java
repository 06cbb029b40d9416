/*
 * Prints a worked run of the chart helpers. It maps three line values to pixels of a 500 x 300
 * view port and a touch point back to values, then picks the closer of two selections to a value
 * and formats numbers. The transformer's value matrix and offset matrix are both prepared before
 * any values are transformed.
 */
package examples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import axis.AxisDependency;
import chart.ChartUtils;
import chart.DecimalValueFormatter;
import chart.Highlight;
import chart.SelectionEntry;
import chart.ViewTransformer;
import chartdata.DataSet;
import chartdata.Entry;
import viewport.ViewPortHandler;

/**
 * Example of the chart helpers: maps a small line of values to the pixels of a 500 x 300 chart and
 * back, finds the data set closest to a touch, and formats the values.
 * Run with: mvn -q test -Dtest=ChartExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChartExample {

    @Test
    public void run() {
        ArrayList<Entry> line = new ArrayList<Entry>();
        line.add(new Entry(0, 12.5f));
        line.add(new Entry(1, 180f));
        line.add(new Entry(2, 96.25f));

        // A 500 x 300 view port with four offset values.
        ViewTransformer transformer = new ViewTransformer(new ViewPortHandler(500, 300, 20, 10, 30, 40));
        transformer.prepareValueMatrix(0, 2, 200, 0);
        // Both matrices are set here, before any value or touch point is mapped through them.
        transformer.prepareOffsetMatrix(false);
        // The result holds x and y for each entry in turn, so entry i is at pixels[2 * i] and
        // pixels[2 * i + 1].
        float[] pixels = transformer.generateTransformedValuesLine(line, 1f);
        DecimalValueFormatter formatter = new DecimalValueFormatter(2);
        for (int i = 0; i < line.size(); i++) {
            System.out.println("value " + formatter.getFormattedValue(line.get(i).getY()) + " at x "
                    + line.get(i).getX() + " -> pixel (" + pixels[2 * i] + ", " + pixels[2 * i + 1] + ")");
        }
        // Maps a pixel position back to chart values through the same matrices.
        System.out.println("touch (245, 60) -> " + transformer.getValuesByTouchPoint(245, 60));

        ArrayList<SelectionEntry> atTouch = new ArrayList<SelectionEntry>();
        atTouch.add(new SelectionEntry(180f, 0, new DataSet(AxisDependency.LEFT, false)));
        atTouch.add(new SelectionEntry(90f, 1, new DataSet(AxisDependency.RIGHT, false)));
        // Measured from the value 100, the selection at 90 is 10 away and the one at 180 is 80
        // away.
        int closest = ChartUtils.getClosestDataSetIndex(atTouch, 100f, null);
        System.out.println("closest data set to 100: " + closest + ", " + new Highlight(1, closest));
        System.out.println("180 rounds to " + ChartUtils.roundToSignificantFigures(180)
                + " and needs " + ChartUtils.getDecimals(0.05f) + " decimals at 0.05");
    }
}
