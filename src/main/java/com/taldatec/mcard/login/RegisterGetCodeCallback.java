/*
 * Handles the first SMS code request. On success, the service's send id is copied into userInfo,
 * where checkInput and the resend path look for it. On failure, the countdown stops and the button
 * gets back its label and enabled state. Send id, stored code and typed code are also cleared, but
 * the tag stays "resend", so the next tap sends a fresh request.
 */
package com.taldatec.mcard.login;

import com.taldatec.mcard.R;

import app.account.RegisterParams;

import net.ResultCallback;

import util.Logger;

import util.ToastUtil;

class RegisterGetCodeCallback implements ResultCallback {
	final RegisterFirstActivity activity;

	RegisterGetCodeCallback(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onSuccess() {
		RegisterParams data = activity.userService.getRegisterParams();
		activity.userInfo.setSendId(data.getSendId());

		ToastUtil.show(activity.context, R.string.succ_get_ckcode);
	}

	@Override
	public void onFailure(int statusCode) {
		Logger.d("TEST","onResponseErro erroid =" + statusCode);

		//刷新验证码发送
		activity.codeTimer.cancel();
		activity.getCodeBtn.setText(R.string.get_ck_code);
		activity.getCodeBtn.setEnabled(true);
		//清空提交信息
		activity.userInfo.setValidCode(null);
		activity.userInfo.setSendId(null);
		//清空界面输入框
		activity.codeEdit.setText("");
	}
}
