/*
 * Handles the code check submitted by RegisterFirstActivity, and both outcomes dismiss the loading
 * dialog. Success starts the second step with userInfo, then sets RESULT_OK and finishes. When the
 * first step was opened from LoginActivity, that result makes the login screen finish too.
 */
package com.taldatec.mcard.login;

import android.app.Activity;
import android.content.Intent;

import net.ResultCallback;

import util.LoadingDialog;

class RegisterSubmitCallback implements ResultCallback {
	final RegisterFirstActivity activity;

	RegisterSubmitCallback(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();

		Intent intent = new Intent();
		// The key must match the "login_user" key that RegisterSecondActivity reads with
		// getSerializableExtra.
		intent.putExtra("login_user", activity.userInfo);
		intent.setClass(activity.context, RegisterSecondActivity.class);
		activity.startActivity(intent);

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode) {
		LoadingDialog.dismiss();
	}
}
