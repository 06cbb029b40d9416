package com.taldatec.mcard.userinfo;

import android.app.Activity;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import net.ResultCallback;
import util.ToastUtil;

/**
 * The pay password is set: the account notes it, and the screen says so and closes with
 * RESULT_OK for its caller to refresh.
 */
class PayPwdSetCallback implements ResultCallback {
    final SetPayPwdActivity activity;

    PayPwdSetCallback(SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        BaseApplication.getInstance().getLoginUser().payStatus = 1;
        ToastUtil.showToast(activity, R.string.succ_set_pay_pwd);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
