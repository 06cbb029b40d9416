/*
 * Runs when a panel reports a state change. It reloads the saved UploadFlag into the activity and
 * enables submit only while that flag reports complete; otherwise, including when nothing is
 * stored, submit is disabled.
 */
package com.taldatec.mcard.amountpromote;

import app.account.UploadFlag;

import panel.UploadCallback;

class UploadStateListener implements UploadPanelCallback {
	final UploadPhotoActivity activity;

	UploadStateListener(UploadPhotoActivity uploadPhotoActivity) {
		activity = uploadPhotoActivity;
	}

	@Override
	public void onPanelUpdated(UploadCallback panel, int state) {
		activity.uploadState = (UploadFlag) activity.app.loadObject("pref_upload_tag");
		if(activity.uploadState != null && activity.uploadState.isComplete()) {
			activity.submitButton.setEnabled(true);
		}else {
			activity.submitButton.setEnabled(false);
		}
	}
}
