package com.taldatec.mcard.userinfo;

import com.taldatec.mcard.R;

import net.ResultCallback;
import util.ToastUtil;

/**
 * The pay password is changed: says so and closes the screen.
 */
class PayPwdChangeCallback implements ResultCallback {
    final ReSetPwdActivity activity;

    PayPwdChangeCallback(ReSetPwdActivity activity) {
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
