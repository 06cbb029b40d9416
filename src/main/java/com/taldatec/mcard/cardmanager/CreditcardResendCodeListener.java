/*
 * Handles the reply to a resend made through verifySmsCode. Success shows a toast and copies the
 * new send ID from cardService into smsSession. Failure stops the countdown, re-enables the button
 * with its original label, clears the stored code and send ID, and empties the code field.
 */
package com.taldatec.mcard.cardmanager;

import com.taldatec.mcard.R;

import app.account.RegisterParams;
import net.ResultCallback;
import util.ToastUtil;

class CreditcardResendCodeListener implements ResultCallback {
	final CreditcardAddActivity activity;
	CreditcardResendCodeListener(CreditcardAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		ToastUtil.showToast(activity.context, R.string.succ_get_ckcode);	
		
		RegisterParams smsParams =activity.cardService.getRegisterParams();
        activity.smsSession.setSendId(smsParams.getSendId());
	}
	
	@Override
	public void onFailure(int errorCode) {
		activity.codeTimer.cancel();
		activity.sendCodeButton.setText(R.string.get_ck_code);
		activity.sendCodeButton.setEnabled(true);

		activity.smsSession.setValidCode(null);
		activity.smsSession.setSendId(null);
		activity.checkCodeInput.setText("");
	}
}
