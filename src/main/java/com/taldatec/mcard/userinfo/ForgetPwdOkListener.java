package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Ok of the service dialog: closes it and dials the phone number it shows.
 */
class ForgetPwdOkListener implements View.OnClickListener {
    final ReSetPwdActivity activity;
    private final TextView phoneView;

    ForgetPwdOkListener(ReSetPwdActivity activity, TextView phoneView) {
        this.activity = activity;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        activity.forgetPwdDialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneView.getText())));
    }
}
