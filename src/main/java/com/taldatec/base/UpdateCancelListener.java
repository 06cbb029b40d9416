/*
 * Cancel button of the update prompt, shown only when the update flag is not 1. It only dismisses
 * the dialog, so no download starts.
 */
package com.taldatec.base;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	UpdateCancelListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
