/*
 * Start and completion callbacks for a share. onStart acts only while the activity is still
 * reachable and not finishing, reporting the start and closing the progress dialog. onComplete
 * ignores the platform and acts only on code 200, telling the entity that the share succeeded.
 */
package com.umeng.socialize.view;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SharePlatform;

import callback.ShareListener;
import util.DialogUtils;

import java.lang.ref.WeakReference;

/**
 * Share listener that holds the activity only weakly so a pending share does not keep it alive.
 */
class WeakActivityCallback implements ShareListener {

    WeakReference activityRef = null;

    public WeakActivityCallback(ShareActivity activity){
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onStart() {
        ShareActivity activity = (ShareActivity) activityRef.get();
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.onShareStarted();
                DialogUtils.safeDismiss(activity.progressDialog);
            }
        }
    }

    @Override
    public void onComplete(SharePlatform platform, int code,
            ShareEntity entity) {
        if (code == 200) {
            entity.onShareSuccess();
        }
    }
}
