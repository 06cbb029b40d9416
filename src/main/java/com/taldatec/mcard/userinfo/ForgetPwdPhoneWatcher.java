/*
 * Reacts to each edit of ForgetPwdFirstActivity's phone field. Sending a code is enabled only for
 * an 11-character number that passes ToastUtil.isPhoneValid. If a different valid number follows
 * one already used while the button is tagged "resend", the countdown is replaced and the stored
 * code, send id and code field are cleared. It also keeps lastPhone, the clear icon and the
 * field's selected state current, then rechecks submit.
 */
package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;
import util.CodeCountDownTimer;
import util.ToastUtil;

class ForgetPwdPhoneWatcher implements TextWatcher {

    final ForgetPwdFirstActivity activity;

    ForgetPwdPhoneWatcher(ForgetPwdFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = s.toString();
        // Any one of the three failures disables sending. For example, a 10-digit entry disables
        // the button even if isPhoneValid would accept it.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11 || !ToastUtil.isPhoneValid(phoneNum)) {
            if (activity.sendCodeBtn.isEnabled()) {
                activity.sendCodeBtn.setEnabled(false);
            }
        } else {
            // An empty lastPhone means no valid number has been recorded yet, so the first valid
            // entry never triggers the reset.
            if (!TextUtils.isEmpty(activity.lastPhone)
                    && !phoneNum.equals(activity.lastPhone)) {
                // The reset runs only while the button carries the "resend" tag; with the "send"
                // tag there is nothing to discard.
                if ("resend".equals((String) activity.sendCodeBtn.getTag())) {
                    activity.countDownTimer.cancel();
                    // A new timer of 300000 ms with 1000 ms ticks replaces the cancelled one. It
                    // is created here but not started here.
                    activity.countDownTimer = new CodeCountDownTimer(
                            300000L, 1000L,
                            activity.context, activity.sendCodeBtn);
                    activity.sendCodeBtn.setTag("send");
                    activity.sendCodeBtn.setEnabled(false);
                    activity.sendCodeBtn.setText(R.string.get_ck_code);
                    activity.registerParams.setValidCode(null);
                    activity.registerParams.setSendId(null);
                    activity.codeEdit.setText("");
                }
            }
            // This runs after the reset as well, so a valid new number re-enables sending at once,
            // and lastPhone moves to it.
            activity.sendCodeBtn.setEnabled(true);
            activity.lastPhone = phoneNum;
        }

        // Reads phoneEdit rather than s. The clear icon is hidden and the selected state dropped
        // only when the field is empty.
        if (TextUtils.isEmpty(activity.phoneEdit.getText())) {
            activity.findViewById(R.id.close_pic_phone).setVisibility(View.GONE);
            activity.phoneEdit.setSelected(false);
        } else {
            if (activity.findViewById(R.id.close_pic_phone).getVisibility() == View.GONE) {
                activity.findViewById(R.id.close_pic_phone).setVisibility(View.VISIBLE);
            }
            activity.phoneEdit.setSelected(true);
        }
        activity.updateSubmitEnabled();
    }
}
