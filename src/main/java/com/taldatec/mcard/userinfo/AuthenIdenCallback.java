/*
 * Handles the result of AuthenIdenActivity's request. Both outcomes hide the loading indicator,
 * show a toast, set result code 1 and finish the activity, so the caller cannot tell the outcome
 * from the result code.
 */
package com.taldatec.mcard.userinfo;

import android.widget.Toast;

import com.taldatec.mcard.R;
import net.ResultCallback;

class AuthenIdenCallback implements ResultCallback {

    final AuthenIdenActivity activity;

    AuthenIdenCallback(AuthenIdenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.dismissLoading();
        Toast.makeText(activity.context, R.string.succ_authen_name, 3000).show();
        activity.setResult(1);
        activity.finish();

    }

    @Override
    public void onFailure(int errorCode) {
        activity.dismissLoading();
        Toast.makeText(activity.context, R.string.error_identi_not_pass, 3000).show();
        // On failure, the name and ID card on accountInfo are blanked so that the rejected values
        // are not kept.
        activity.accountInfo.setUserName("");
        activity.accountInfo.setIdCard("");
        activity.setResult(1);
        activity.finish();
    }
}
