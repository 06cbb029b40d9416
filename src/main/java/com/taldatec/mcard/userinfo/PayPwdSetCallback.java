package com.taldatec.mcard.userinfo;

import android.app.Activity;

import com.taldatec.mcard.R;

import util.ToastUtil;

import net.ResultCallback;

/**
 * The pay password is set: says so and closes with RESULT_OK, so the caller refetches the account.
 */
class PayPwdSetCallback implements ResultCallback {
    final SetPayPwdActivity activity;

    PayPwdSetCallback(SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(activity, R.string.succ_set_pay_pwd);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
