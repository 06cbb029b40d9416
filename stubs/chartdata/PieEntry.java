package chartdata;

/**
 * Stand-in for the chart library's pie entry: a slice's value at its position.
 */
public class PieEntry {
    private final float x;
    private final float value;

    public PieEntry(float x, float value) {
        this.x = x;
        this.value = value;
    }

    public float getX() {
        return x;
    }

    public float getValue() {
        return value;
    }
}
