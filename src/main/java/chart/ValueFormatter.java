package chart;

/**
 * 自定义值的格式化程序接口，可用于
 * 每个柱值。
 */
public interface ValueFormatter {
    /**
     * 返回一个适当地格式化值。
     *
     * @param value 值
     */
    public String getFormattedValue(float value);
}
