/*
 * Closes the failure dialog; for error codes 2001, 2002 and 2003 the form stays open, and any
 * other code opens HomeActivity and finishes the consume screen. Example: 2002 only dismisses,
 * while 500 leaves the form.
 */
package com.taldatec.mcard.consume;

import android.content.Intent;
import android.view.View;

import com.taldatec.mcard.HomeActivity;

class FailDialogListener implements View.OnClickListener {

    final ConsumeActivity activity;
    private final int errorCode;

    FailDialogListener(ConsumeActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no dialog has been shown.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            // For these error codes the user stays on the form to correct the input
            if (errorCode != 2001
                && errorCode != 2002
                && errorCode != 2003) {
                Intent intent = new Intent(activity.context, HomeActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

}
