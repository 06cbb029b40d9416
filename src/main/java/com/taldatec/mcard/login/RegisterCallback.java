/*
 * Handles the result of the registration request for RegisterSecondActivity. Success closes the
 * loading dialog, opens HomeActivity, shows a toast and finishes the activity. Failure only closes
 * the loading dialog.
 */
package com.taldatec.mcard.login;

import android.content.Intent;

import com.taldatec.mcard.HomeActivity;
import com.taldatec.mcard.R;

import net.ResultCallback;
import util.LoadingDialog;
import util.ToastUtil;

class RegisterCallback implements ResultCallback {

    final RegisterSecondActivity activity;

    RegisterCallback(RegisterSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismiss();
        Intent intent = new Intent(activity.context, HomeActivity.class);
        // CLEAR_TOP closes any activities above an existing HomeActivity in the task instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        ToastUtil.show(activity.context, R.string.succ_register);
        activity.finish();
    }

    @Override
    public void onFailure(int status) {
        LoadingDialog.dismiss();
    }
}
