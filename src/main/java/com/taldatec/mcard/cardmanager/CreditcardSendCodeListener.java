/*
 * Handles the reply to the first SMS request. Success stores the send ID from cardService in
 * smsSession without a toast. Failure logs the error code, stops the countdown, restores the
 * button, and clears the code, send ID and input so the next tap sends again.
 */
package com.taldatec.mcard.cardmanager;

import android.util.Log;

import com.taldatec.mcard.R;

import app.account.RegisterParams;
import net.ResultCallback;

class CreditcardSendCodeListener implements ResultCallback {
	final CreditcardAddActivity activity;
	CreditcardSendCodeListener(CreditcardAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		RegisterParams smsParams = activity.cardService
				.getRegisterParams();
		activity.smsSession.setSendId(smsParams.getSendId());
	}
	
	@Override
	public void onFailure(int errorCode) {
		Log.e("TEST", "onResponseErro erroid ="+errorCode);
		activity.codeTimer.cancel();
		activity.sendCodeButton.setText(R.string.get_ck_code);
		activity.sendCodeButton.setEnabled(true);
		activity.smsSession.setValidCode(null);
		activity.smsSession.setSendId(null);
		activity.checkCodeInput.setText("");
	}
}
