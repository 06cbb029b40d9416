package com.umeng.socialize.view;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog and leaves the activity unchanged.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    DismissDialogListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
