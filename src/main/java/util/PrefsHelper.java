package util;

import android.content.SharedPreferences;

/**
 * Reads single preference values and writes text ones; null removes the value.
 */
public class PrefsHelper {

	/**
	 * The stored value, or null when the key is absent.
	 */
	public static Object get(SharedPreferences prefs, String key) {
		return prefs.getAll().get(key);
	}

	public static void put(SharedPreferences prefs, String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}
}
