/*
 * Handles the result of the login request started by LoginActivity. Both outcomes dismiss the
 * loading dialog. Success opens the home screen and finishes the login screen; failure leaves the
 * typed input in place.
 */
package com.taldatec.mcard.login;

import android.content.Intent;

import com.taldatec.mcard.HomeActivity;

import net.ResultCallback;

import util.LoadingDialog;

class LoginResultCallback implements ResultCallback {
	final LoginActivity activity;

	LoginResultCallback(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		Intent intent = new Intent(activity.context, HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();

	}

	@Override
	public void onFailure(int statusCode) {
		LoadingDialog.dismiss();
	}
}
