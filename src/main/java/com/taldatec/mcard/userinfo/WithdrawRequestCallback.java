/*
 * Handles the reply to the order/accountWithdraw post made by WithdrawalsDetailedActivity, and
 * dismisses the loading dialog on every path. A reply with code 0 stores the raw JSON and shows
 * the success dialog. Any other code shows the failure dialog with the server message. A transport
 * failure, except codes 2001 to 2003, or an unparsable reply returns to HomeActivity.
 */
package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.util.Log;

import com.taldatec.mcard.HomeActivity;
import net.ApiJsonCallback;
import util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawRequestCallback implements ApiJsonCallback {

    final WithdrawalsDetailedActivity activity;

    WithdrawRequestCallback(WithdrawalsDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code) {
        LoadingDialog.dismiss();
        if (code != 2001
                && code != 2002
                && code != 2003) {
            Log.d("TEST", "order/accountWithdraw erro = " + code);
            Intent intent = new Intent(activity, HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity and removes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }


    @Override
    public void onSuccess(JSONObject data) {
        LoadingDialog.dismiss();
        try {
            int code = data.getInt("code");
            // msg is read before code is tested, so a code-0 reply without msg also throws and
            // lands in the catch branch.
            String message = data.getString("msg");
            if (code == 0) {
                // This is stored before the dialog is built, because SuccessDialogListener later
                // forwards the string to the result page.
                activity.withdrawResult = data.toString();
                activity.showDialog(activity.buildSuccessView());
            } else {
                activity.showDialog(activity.buildFailView(message, code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
