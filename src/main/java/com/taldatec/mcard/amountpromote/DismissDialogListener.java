/*
 * Negative-button handler for UploadPhotoActivity's exit prompt: it only closes the dialog, so the
 * user stays on the upload screen.
 */
package com.taldatec.mcard.amountpromote;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final UploadPhotoActivity activity;

	DismissDialogListener(UploadPhotoActivity uploadPhotoActivity) {
		activity = uploadPhotoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
