/*
 * Dialog button handler that cancels the clicked dialog and leaves the share activity itself open.
 */
package com.umeng.socialize.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    DismissDialogListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
