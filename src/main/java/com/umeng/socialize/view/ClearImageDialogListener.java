/*
 * Dialog button handler that removes the attached image from the share screen. It clears and hides
 * the preview, hides the delete control, and drops the attached media.
 */
package com.umeng.socialize.view;

import android.content.DialogInterface;
import android.view.View;

import com.umeng.socialize.bean.SharePlatform;

class ClearImageDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ClearImageDialogListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.previewImage.setImageDrawable(null);
        activity.previewImage.setVisibility(View.GONE);
        // Only the QQ platform gets its content reset when the image is removed.
        if (activity.platform == SharePlatform.QQ)
            activity.resetQqContent();
        activity.imageDeleteView.setVisibility(View.GONE);
        activity.attachedMedia = null;
    }
}
