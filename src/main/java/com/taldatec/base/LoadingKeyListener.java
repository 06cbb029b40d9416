/*
 * Key handler for BaseActivity's loading dialog, with cancelable taken from showLoading's
 * waitFlag.
 */
package com.taldatec.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;
	private final boolean cancelable;
	private final String tag;

	LoadingKeyListener(BaseActivity activity, boolean cancelable, String tag) {
		this.activity = activity;
		this.cancelable = cancelable;
		this.tag = tag;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back with cancelable false cancels queued requests carrying a non-empty tag. It then
		// returns false so the dialog's default Back handling runs. Every other key, and Back when
		// cancelable is true, is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && !this.cancelable) {
			if (tag != null && tag.length() > 0) {
				BaseApplication.getInstance().cancelRequests(tag);
			}
			return false;
		}
		return true;
	}
}
