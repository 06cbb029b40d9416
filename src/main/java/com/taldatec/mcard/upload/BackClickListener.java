/*
 * Handles the picker's back button by running the activity's back handling and then closing the
 * activity, so the picker closes whatever that handling does.
 */
package com.taldatec.mcard.upload;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    private final MediaPickerActivity activity;

    BackClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        activity.onBackPressed();
        activity.finish();
    }
}
