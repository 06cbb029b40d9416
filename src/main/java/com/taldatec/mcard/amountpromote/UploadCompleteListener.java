/*
 * Success callback for the flag submission. It reloads the saved UploadFlag, clears its uploaded
 * mark and saves it back. It then opens UploadResultActivity and finishes the upload screen with
 * RESULT_OK.
 */
package com.taldatec.mcard.amountpromote;

import android.app.Activity;
import android.content.Intent;

import app.account.UploadFlag;

import net.ResultCallback;

class UploadCompleteListener implements ResultCallback {
	final UploadPhotoActivity activity;

	UploadCompleteListener(UploadPhotoActivity uploadPhotoActivity) {
		activity = uploadPhotoActivity;
	}

	@Override
	public void onSuccess() {
		// The stored copy replaces the activity's field before editing, so the saved object is the
		// one that changes.
		activity.uploadState = (UploadFlag) activity.app.loadObject("pref_upload_tag");
		activity.uploadState.setUploaded(false);
		activity.app.saveObject("pref_upload_tag", activity.uploadState);
		Intent intent = new Intent(activity, UploadResultActivity.class);
		activity.startActivity(intent);
		// RESULT_OK goes back to AmountPromoteActivity's request, which then finishes too.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int errorCode) {
	}
}
