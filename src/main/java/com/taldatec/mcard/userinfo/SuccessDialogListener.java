package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.view.View;

import com.taldatec.mcard.HomeActivity;

/**
 * Ok button on the success dialog: closes it, opens HomeActivity and closes the detail page. Does
 * nothing if resultDialog is null.
 */
class SuccessDialogListener implements View.OnClickListener {

    final WithdrawalsDetailedActivity activity;

    SuccessDialogListener(WithdrawalsDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resultDialog != null) {
            activity.resultDialog.dismiss();
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
