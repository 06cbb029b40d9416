package com.taldatec.mcard.userinfo;

import android.app.Activity;

import com.taldatec.mcard.R;

import net.ResultCallback;
import util.ToastUtil;

/**
 * A password is changed or set anew: says so and closes the screen.
 */
class PwdChangeCallback implements ResultCallback {
    final Activity activity;

    PwdChangeCallback(Activity activity) {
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
