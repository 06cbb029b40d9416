/*
 * Formats chart values with a fixed number of decimals and thousands grouping, building the
 * DecimalFormat pattern once in the constructor.
 */
package chart;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements ValueFormatter {
    private DecimalFormat formatter;

    /**
     * 创建一个自定义的DecimalFormat，小数点位数作为其规定一个参数。
     *
     * @param digits
     *            小数点的位数。 valueFormat的格式构建。 为0格式为“###,###,###,##0”;
     */
    public DecimalValueFormatter(int digits) {
        StringBuffer b = new StringBuffer();
        // digits 2 gives "###,###,###,##0.00", so 1234.5 prints as 1,234.50; with 0 or fewer
        // digits no decimal point is added.
        for (int i = 0; i < digits; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }

        formatter = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return formatter.format(value);
    }
}
