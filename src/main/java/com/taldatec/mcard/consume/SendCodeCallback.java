/*
 * Handles the first check-code reply: success saves the service token as the order id that later
 * resends use, and failure cancels the countdown and restores the check_code_btn label and the
 * "send" tag.
 */
package com.taldatec.mcard.consume;

import com.taldatec.mcard.R;

import net.ResultCallback;

class SendCodeCallback implements ResultCallback {

    final ConsumeActivity activity;

    SendCodeCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.consumeRequest.setOrderId(activity.consumeService.getToken());
    }

    @Override
    public void onFailure(int errorCode) {
        activity.countDownTimer.cancel();
        activity.applyButton.setText(activity.getString(R.string.check_code_btn));
        activity.applyButton.setTag("send");
    }
}
