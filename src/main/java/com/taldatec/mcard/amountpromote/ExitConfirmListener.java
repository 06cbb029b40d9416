/*
 * Positive-button handler for the upload exit prompt: it resets every photo slot still at state 3
 * back to 0, saves the flag under pref_upload_tag, then closes the upload screen.
 */
package com.taldatec.mcard.amountpromote;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final UploadPhotoActivity activity;

	ExitConfirmListener(UploadPhotoActivity uploadPhotoActivity) {
		activity = uploadPhotoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(activity.uploadState.getStep() == 3){
			activity.uploadState.setStep(0);
		}
		if(activity.uploadState.getStage() == 3){
			activity.uploadState.setStage(0);
		}
		if(activity.uploadState.getStatus() == 3){
			activity.uploadState.setStatus(0);
		}
		// Saving before finish means the next visit starts from the reset states.
		activity.app.saveObject("pref_upload_tag", activity.uploadState);
		activity.finish();
	}
}
