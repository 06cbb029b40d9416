package com.taldatec.mcard.userinfo;

import com.taldatec.mcard.R;

import net.ResultCallback;
import util.ToastUtil;

/**
 * The new password is set: back to the login screen under it.
 */
class ChangePwdCallback implements ResultCallback {
    final ForgetPwdSecondActivity activity;

    ChangePwdCallback(ForgetPwdSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(activity, R.string.succ_modify);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
