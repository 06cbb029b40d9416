/*
 * Routes the app's logging to android.util.Log: log, d and debug write debug entries and info
 * writes info entries, each only while DebugConfig.DEBUG is true, while the two error methods
 * always write.
 */
package util;

import android.util.Log;

/**
 * The app's log, written only when DebugConfig.DEBUG is set.
 */
public class Logger {
	private static final String TAG = "mcard";

	public static void log(String msg) {
		debug(TAG, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (DebugConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (DebugConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
