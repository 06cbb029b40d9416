/*
 * Back-key handler for the download progress dialog. Back broadcasts action_exit, closes the
 * dialog and sets cancelled so the download loop stops after its current chunk, and the key is
 * consumed. Other keys pass through.
 */
package com.taldatec.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class DownloadKeyListener implements DialogInterface.OnKeyListener {

	final AppUpdater updater;

	DownloadKeyListener(AppUpdater updater) {
		this.updater = updater;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent exit = new Intent();
    		exit.setAction("action_exit");
    		BaseApplication.sendLocalBroadcast(exit);
			dialog.dismiss();
			updater.cancelled = true;
            return true;
		}
		return false;
	}
}
