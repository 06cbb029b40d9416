/*
 * Handles a resend made while a send id is held. Success shows the same toast and replaces
 * userInfo's send id with the one the service now holds. Failure stops the countdown, restores the
 * button's label and enabled state, and clears the send id and both codes. The cleared send id
 * makes the next tap send a fresh request.
 */
package com.taldatec.mcard.login;

import com.taldatec.mcard.R;

import app.account.RegisterParams;

import net.ResultCallback;

import util.ToastUtil;

class RegisterResendCodeCallback implements ResultCallback {
	final RegisterFirstActivity activity;

	RegisterResendCodeCallback(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccess() {
		//resend success
		ToastUtil.show(activity.context, R.string.succ_get_ckcode);

		RegisterParams data = activity.userService.getRegisterParams();
		activity.userInfo.setSendId(data.getSendId());
	}

	@Override
	public void onFailure(int statusCode) {
		//stop count down timer
		activity.codeTimer.cancel();
		//update frontend
		activity.getCodeBtn.setText(R.string.get_ck_code);
		activity.getCodeBtn.setEnabled(true);
		//clear old code and send id
		activity.userInfo.setValidCode(null);
		activity.userInfo.setSendId(null);
		//clear input code
		activity.codeEdit.setText("");
	}
}
