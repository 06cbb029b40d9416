package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.view.View;

/**
 * Ok button on the success dialog: closes it, opens the result page with the server's reply and
 * closes the detail page. Does nothing if resultDialog is null.
 */
class SuccessDialogListener implements View.OnClickListener {

    final WithdrawalsDetailedActivity activity;

    SuccessDialogListener(WithdrawalsDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resultDialog != null) {
            activity.resultDialog.dismiss();
            Intent intent = new Intent(activity, WithdrawalsResultActivity.class);
            intent.putExtra("extra_withdrawals_result", activity.withdrawResult);
            intent.putExtra("extra_withdrawals_type",
                    activity.getIntent().getIntExtra("extra_withdrawals_type", 0));
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
