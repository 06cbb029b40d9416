/*
 * Keeps at most one loading dialog in a static field: each show first dismisses the current one,
 * then builds a new untitled dialog whose cancel listener carries the tag of the requests to
 * cancel.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

/**
 * The one loading dialog of the app. Back closes it and cancels the requests of its tag, unless
 * it was shown to wait.
 */
public class LoadingDialog implements DialogInterface.OnCancelListener {

	private static Dialog dialog;

	private final String tag;

	private LoadingDialog(String tag) {
		this.tag = tag;
	}

	public static void show(Activity activity, String tag, String msg) {
		show(activity, tag, msg, false);
	}

	public static void show(Activity activity, String tag, String msg, boolean waitFlag) {
		dismiss();
		dialog = new Dialog(activity, R.style.CustomDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(activity, R.layout.mobo_progress_loading_bar, null);
		// An empty or null msg keeps the layout's own text.
		if (!TextUtils.isEmpty(msg)) {
			((TextView) view.findViewById(R.id.load_text)).setText(msg);
		}
		dialog.setContentView(view);
		// With waitFlag set, back cannot cancel, so the tagged requests are left running.
		dialog.setCancelable(!waitFlag);
		// A touch outside never cancels, whatever waitFlag says.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new LoadingDialog(tag));
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even if the dialog was already hidden, dropping the reference to it.
		dialog = null;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		BaseApplication.getInstance().cancelRequests(tag);
	}
}
