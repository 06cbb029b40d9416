package com.umeng.socialize.view;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog and leaves the activity unchanged.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    CancelDialogListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
