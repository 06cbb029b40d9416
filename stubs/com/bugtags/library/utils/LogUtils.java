/*
 * Sends every message to Log.d.
 */
package com.bugtags.library.utils;

import android.util.Log;

/**
 * Stand-in for the Bugtags SDK's log.
 */
public class LogUtils {
    private static final String TAG = "Bugtags";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Object value) {
        Log.d(TAG, message + value);
    }
}
