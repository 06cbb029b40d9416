/*
 * Handles a resend reply: success replaces the order id with the service's new token, and failure
 * cancels the countdown and sets the button to the reget_ck_code label while keeping the "resend"
 * tag.
 */
package com.taldatec.mcard.consume;

import com.taldatec.mcard.R;

import net.ResultCallback;

class ResendCodeCallback implements ResultCallback {

    final ConsumeActivity activity;

    ResendCodeCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.consumeRequest.setOrderId(activity.consumeService.getToken());
    }

    @Override
    public void onFailure(int errorCode) {
        activity.countDownTimer.cancel();
        activity.applyButton.setText(activity.getString(R.string.reget_ck_code));
        activity.applyButton.setTag("resend");
    }
}
