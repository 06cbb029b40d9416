/*
 * Click listener for the send button that starts the prepared share task through the activity's
 * share controller.
 */
package com.umeng.socialize.view;

import android.view.View;

import callback.ShareListener;
import constant.ShareStatus;

class ShareSubmitClickListener implements android.view.View.OnClickListener {
    final ShareActivity activity;

    ShareSubmitClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Disabled first so a second tap cannot start the same share again.
        activity.sendButton.setClickable(false);
        if (activity.shareController != null) {
            activity.shareController.setStatus(ShareStatus.STARTED);
            // The share listener is registered for this platform, with the value 40000, before the
            // task starts, so it is in place for the task's callbacks.
            activity.listenerManager.register(ShareListener.class, activity.platform, 40000, activity.shareListener);
            activity.shareController.getTask().start();
            activity.onShareStarted();
        }
    }
}
