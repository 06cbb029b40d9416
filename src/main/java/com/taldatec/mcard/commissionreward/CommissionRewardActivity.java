/*
 * On each resume, shows a loading dialog and asks CommissionSummary for the logged-in user's
 * commission. It passes itself as the callback and TAG as the request tag. onSuccess fills the two
 * amount views and the invited-user list from summary, while onFailure only closes the dialog.
 * onDestroy cancels whatever is still tagged TAG.
 */
package com.taldatec.mcard.commissionreward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.userinfo.WithdrawalsActivity;

import adapters.RewardListAdapter;
import app.account.CommissionSummary;
import format.TextFormatter;
import net.ResultCallback;
import util.LoadingDialog;

/**
 * The commission earned by inviting friends: the totals and the invited users, with the way to
 * withdraw it.
 */
public class CommissionRewardActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback {

	/**
	 * Used both as the loading dialog's tag and as the request tag that onDestroy cancels.
	 */
	private static final String TAG = CommissionRewardActivity.class.getSimpleName();

	/**
	 * loadCommission fills this before calling onSuccess, which then reads totalAmount,
	 * commissionAmount and invitedUsers from it.
	 */
	private final CommissionSummary summary = new CommissionSummary();
	private final TextFormatter formatter = new TextFormatter(null);
	private TextView totalView;
	private TextView commissionView;
	private RewardListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_reward);
		((TextView) findViewById(R.id.bar_title)).setText(R.string.commission_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.withdraw).setOnClickListener(this);
		totalView = (TextView) findViewById(R.id.total_amt);
		commissionView = (TextView) findViewById(R.id.commission_amt);
		adapter = new RewardListAdapter(this);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refetches the totals whenever the screen
		// returns, for example after a withdrawal.
		LoadingDialog.show(this, TAG, "");
		summary.loadCommission(BaseApplication.getInstance().getLoginUser().getUserId(), this, TAG);
	}

	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		// Each amount is placed into its format string first, and the formatter then styles the
		// resulting text.
		totalView.setText(formatter.format(getString(R.string.commission_total, summary.totalAmount)));
		commissionView.setText(formatter.format(getString(R.string.commission_current,
				summary.commissionAmount)));
		// The list is replaced whole and then redrawn.
		adapter.setItems(summary.invitedUsers);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int errorCode) {
		LoadingDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.withdraw:
			startActivity(new Intent(this, WithdrawalsActivity.class).putExtra(
					"extra_withdrawals_type", 1));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests tagged TAG, the tag loadCommission got in onResume, are cancelled once the
		// screen is gone.
		BaseApplication.getInstance().cancelRequests(TAG);
	}
}
