/*
 * Back-key handler for the update prompt. When the update flag is 1, Back broadcasts action_exit
 * and the key is consumed. Otherwise the key passes on and the dialog's own cancel behaviour
 * applies. The null check guards the flag read.
 */
package com.taldatec.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class UpdateKeyListener implements DialogInterface.OnKeyListener {

	final AppUpdater updater;

	UpdateKeyListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && updater.updateInfo != null
				&& updater.updateInfo.getUpdateFlag() == 1) {
			Intent exit = new Intent();
			exit.setAction("action_exit");
			BaseApplication.sendLocalBroadcast(exit);
			return true;
		}

		return false;
	}
}
