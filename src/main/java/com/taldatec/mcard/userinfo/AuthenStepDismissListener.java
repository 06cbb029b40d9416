/*
 * Click listener whose only action is to dismiss the dialog held by AuthenStepActivity.
 */
package com.taldatec.mcard.userinfo;

import android.view.View;

class AuthenStepDismissListener implements View.OnClickListener {

    final AuthenStepActivity activity;

    AuthenStepDismissListener(AuthenStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
