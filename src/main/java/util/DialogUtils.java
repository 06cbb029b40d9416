package util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

/**
 * Dialog helpers that tolerate dialogs whose window is gone, and the parameters of a callback url.
 */
public class DialogUtils {

	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void safeShow(Dialog dialog) {
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void safeDismiss(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The query and fragment parameters of a url, such as an OAuth redirect's access token.
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
		for (String name : uri.getQueryParameterNames()) {
			values.putString(name, uri.getQueryParameter(name));
		}
		return values;
	}
}
