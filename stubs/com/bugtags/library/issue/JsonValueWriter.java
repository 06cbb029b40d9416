package com.bugtags.library.issue;

import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the Bugtags SDK's JSON writer of boolean and number values.
 */
public class JsonValueWriter extends JsonWriter {

    public JsonValueWriter(Writer out) {
        super(out);
    }

    public JsonValueWriter writeBoolean(boolean value) throws IOException {
        writeRaw(String.valueOf(value));
        return this;
    }

    public JsonValueWriter writeInteger(Integer value) throws IOException {
        writeRaw(String.valueOf(value));
        return this;
    }
}
