/*
 * Handles the payment response: both outcomes close the loading dialog, success opens the success
 * dialog, and failure opens the fail dialog with consumeService.getUserId() as the reason text and
 * the error code, but only when that value is non-empty.
 */
package com.taldatec.mcard.consume;

import android.text.TextUtils;
import android.view.View;

import util.Logger;

import net.ResultCallback;
import util.LoadingDialog;

class ConsumePayCallback implements ResultCallback {

    final ConsumeActivity activity;

    ConsumePayCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismiss();
        activity.showResultDialog(activity.createSuccessView());
    }

    @Override
    public void onFailure(int errorCode) {
        LoadingDialog.dismiss();
        Logger.info("TEST", "erroid " + errorCode);
        if (!TextUtils.isEmpty(activity.consumeService.getUserId())) {
            View failView = activity.createFailView(
                activity.consumeService.getUserId(), errorCode);
            activity.showResultDialog(failView);
        }
    }

}
