/*
 * Handles the reply to a repeated code request from ForgetPwdFirstActivity. On success it shows a
 * tip and copies the send id from appApi's register params into the activity's registerParams. On
 * failure it cancels the countdown, sets the button to the reget label, re-enables it, and clears
 * the code, send id and code field.
 */
package com.taldatec.mcard.userinfo;

import app.account.RegisterParams;
import com.taldatec.mcard.R;
import net.ResultCallback;
import util.ToastUtil;

class ForgetPwdResendCallback implements ResultCallback {

    final ForgetPwdFirstActivity activity;

    ForgetPwdResendCallback(ForgetPwdFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.showTip(activity.context, R.string.succ_get_ckcode);
        RegisterParams params = activity.appApi.getRegisterParams();
        activity.registerParams.setSendId(params.getSendId());
    }

    @Override
    public void onFailure(int errorCode) {
        activity.countDownTimer.cancel();
        activity.sendCodeBtn.setText(R.string.reget_ck_code);
        activity.sendCodeBtn.setEnabled(true);
        activity.registerParams.setValidCode(null);
        activity.registerParams.setSendId(null);
        activity.codeEdit.setText("");
    }
}
