/*
 * Handles the reply to the first code request from ForgetPwdFirstActivity. On success it copies
 * the send id from appApi's register params into registerParams and shows a tip. On failure it
 * cancels the countdown and restores the button to its get-code label, enabled, with the code,
 * send id and code field cleared.
 */
package com.taldatec.mcard.userinfo;

import app.account.RegisterParams;
import com.taldatec.mcard.R;
import net.ResultCallback;
import util.ToastUtil;

class ForgetPwdSendCallback implements ResultCallback {

    final ForgetPwdFirstActivity activity;

    ForgetPwdSendCallback(ForgetPwdFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        RegisterParams params = activity.appApi.getRegisterParams();
        activity.registerParams.setSendId(params.getSendId());
        ToastUtil.showTip(activity.context, R.string.succ_get_ckcode);
    }

    @Override
    public void onFailure(int errorCode) {
        activity.countDownTimer.cancel();
        activity.sendCodeBtn.setText(R.string.get_ck_code);
        activity.sendCodeBtn.setEnabled(true);
        activity.registerParams.setValidCode(null);
        activity.registerParams.setSendId(null);
        activity.codeEdit.setText("");
    }
}
