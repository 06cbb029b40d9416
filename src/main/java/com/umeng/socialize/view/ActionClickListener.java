/*
 * Forwards a click on the view it is set on straight to the owning share activity's action
 * handler.
 */
package com.umeng.socialize.view;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {
    final ShareActivity activity;

    ActionClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onActionClick();
    }
}
