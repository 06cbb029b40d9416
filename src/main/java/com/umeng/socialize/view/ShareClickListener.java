/*
 * Click listener that hands any click on its view to the share activity's share handler.
 */
package com.umeng.socialize.view;

import android.view.View;

class ShareClickListener implements android.view.View.OnClickListener {
    final ShareActivity activity;

    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onShareClick();
    }
}
