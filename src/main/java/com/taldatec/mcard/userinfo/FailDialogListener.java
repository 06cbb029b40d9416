/*
 * Handles the ok button of the withdrawal failure dialog. It closes resultDialog, and unless the
 * error code is 2001, 2002 or 2003 it opens HomeActivity and finishes the detail page; with those
 * three codes the detail page stays open.
 */
package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.view.View;

import com.taldatec.mcard.HomeActivity;

class FailDialogListener implements View.OnClickListener {

    private final int code;
    final WithdrawalsDetailedActivity activity;

    FailDialogListener(WithdrawalsDetailedActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // If no dialog was ever shown, the click does nothing, not even navigation.
        if (activity.resultDialog != null) {
            activity.resultDialog.dismiss();
            if (code == 2001
                    || code == 2002
                    || code == 2003) {
                // do nothing
            } else {
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

        }
    }
}
