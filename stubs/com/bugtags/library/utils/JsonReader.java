package com.bugtags.library.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Bugtags SDK's JSON reader: the values of one JSON object by key.
 */
public class JsonReader {

    private final JSONObject json;

    public JsonReader(String text) throws JSONException {
        json = new JSONObject(text);
    }

    public boolean hasKey(String key) {
        return json.has(key);
    }

    public boolean readBoolean(String key) {
        return json.optBoolean(key);
    }

    public String readString(String key) {
        return json.optString(key);
    }

    public int readInt(String key) {
        return json.optInt(key);
    }
}
