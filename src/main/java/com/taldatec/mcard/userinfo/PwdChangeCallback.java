package com.taldatec.mcard.userinfo;

import com.taldatec.mcard.R;

import net.ResultCallback;
import util.ToastUtil;

/**
 * The login or pay password is changed: says so and closes the screen.
 */
class PwdChangeCallback implements ResultCallback {
    final ReSetPwdActivity activity;

    PwdChangeCallback(ReSetPwdActivity activity) {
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
