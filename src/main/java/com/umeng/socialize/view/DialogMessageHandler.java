/*
 * Handler for the OAuth dialog that reacts to two message codes: 1 hides the loading view and 2
 * starts the follow step. It is bound to the looper of the thread that creates it.
 */
package com.umeng.socialize.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import util.Logger;

class DialogMessageHandler extends Handler {
    final OauthDialog dialog;

    DialogMessageHandler(OauthDialog oauthDialog) {
        super();
        dialog = oauthDialog;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (message.what == 1 ) {      // 隐藏Loading框
            // The progress view may not exist, so it is checked for null first.
            if (dialog.progressView != null) {
                dialog.progressView.setVisibility(View.GONE);
            }
        }
        if ( message.what == 2 ) {    // 触发关注
            // A failing follow is only logged, so the exception never leaves handleMessage.
            try {
                dialog.follow();
            } catch (Exception e) {
                Logger.error(OauthDialog.TAG, "follow error", e);
            }
        }
    }
}
