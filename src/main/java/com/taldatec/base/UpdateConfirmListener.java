/*
 * Confirm button of the update prompt: it dismisses the prompt and opens the download dialog,
 * which in turn starts the download thread.
 */
package com.taldatec.base;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	UpdateConfirmListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.showDownloadDialog();
	}
}
