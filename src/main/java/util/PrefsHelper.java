package util;

import android.content.SharedPreferences;

/**
 * Reads and writes single preference values of the types the app keeps.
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
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}
}
