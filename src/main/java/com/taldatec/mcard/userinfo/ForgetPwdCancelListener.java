package com.taldatec.mcard.userinfo;

import android.view.View;

/**
 * Cancel of the forgot-password service dialog: only closes it.
 */
class ForgetPwdCancelListener implements View.OnClickListener {
    final ReSetPwdActivity activity;

    ForgetPwdCancelListener(ReSetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forgetPwdDialog.dismiss();
    }
}
