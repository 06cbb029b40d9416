package com.taldatec.mcard.userinfo;

import android.content.Intent;

import net.ResultCallback;

/**
 * The phone and code are accepted: the second step opens with them to take the new password.
 */
class ResetPwdCallback implements ResultCallback {
    final ForgetPwdFirstActivity activity;

    ResetPwdCallback(ForgetPwdFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(activity, ForgetPwdSecondActivity.class);
        intent.putExtra("login_user", activity.registerParams);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
