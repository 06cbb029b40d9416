package com.bugtags.library.issue;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the Bugtags SDK's JSON writer: writes one object's names and string values to a
 * Writer; JsonValueWriter adds the other values.
 */
public class JsonWriter {

    private final Writer out;
    private boolean first;

    public JsonWriter(Writer out) {
        this.out = out;
    }

    public JsonWriter beginObject() throws IOException {
        out.write('{');
        first = true;
        return this;
    }

    public JsonWriter endObject() throws IOException {
        out.write('}');
        return this;
    }

    public JsonWriter name(String name) throws IOException {
        if (!first) {
            out.write(',');
        }
        first = false;
        out.write(JSONObject.quote(name));
        out.write(':');
        return this;
    }

    public JsonWriter writeString(String value) throws IOException {
        out.write(JSONObject.quote(value));
        return this;
    }

    protected void writeRaw(String value) throws IOException {
        out.write(value);
    }
}
