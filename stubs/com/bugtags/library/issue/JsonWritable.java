package com.bugtags.library.issue;

import java.io.IOException;

/**
 * Stand-in for the Bugtags SDK's JSON-writable type.
 */
public interface JsonWritable {
    void toStream(JsonWriter writer) throws IOException;
}
