/*
 * Dialog button handler that forgets the stored location, turns the locating indicator off, and
 * closes the dialog by cancelling it.
 */
package com.umeng.socialize.view;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ResetDialogListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.location = null;
        activity.showLocating(false);
        dialog.cancel();
    }
}
