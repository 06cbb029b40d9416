/*
 * Click listener that closes the dialog currently stored in MoreHomeActivity's dialog field, the
 * service dialog's cancel button.
 */
package com.taldatec.mcard.more;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MoreHomeActivity activity;

    DismissClickListener(MoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
