package com.umeng.socialize.view;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ResetDialogListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    /**
     * Clears the stored location and the locating indicator before cancelling the dialog.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.location = null;
        activity.showLocating(false);
        dialoginterface.cancel();
    }
}
