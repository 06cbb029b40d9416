/*
 * Closes the success dialog, opens HomeActivity and finishes the consume screen so it is not left
 * on the back stack; nothing happens if no dialog was shown.
 */
package com.taldatec.mcard.consume;

import android.content.Intent;
import android.view.View;

import com.taldatec.mcard.HomeActivity;

class SuccessDialogListener implements View.OnClickListener {

    final ConsumeActivity activity;

    SuccessDialogListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            Intent intent = new Intent(activity.context, HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
