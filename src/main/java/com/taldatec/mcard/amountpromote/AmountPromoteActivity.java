/*
 * Shows the logged-in user's daily limit and lets them start a limit-raise request by opening
 * UploadPhotoActivity. The account comes from BaseApplication's login user. Each onResume re-reads
 * that user, hides the reason line and calls fetchData with the user id. When the base class then
 * calls onRequestSuccess, refreshStatus sets the reason line and the button from getLimitStatus.
 * If the upload screen comes back with RESULT_OK, this screen closes as well.
 */
package com.taldatec.mcard.amountpromote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import app.account.AccountInfo;

import format.TextFormatter;

import util.ToastUtil;

public class AmountPromoteActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private TextView nextButton;
	private TextView amountView;
	private TextView failReasonView;
	/**
	 * Account shown here; it is replaced on every onResume, so refreshStatus reads the latest
	 * limit status.
	 */
	private AccountInfo promoteInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bugtags.onCreate(this);
		promoteInfo = BaseApplication.getInstance().getLoginUser();
		// With no logged-in user there is nothing to show, so the activity finishes before
		// inflating the layout; the return keeps initViews from running on views that don't exist.
		if(promoteInfo == null){
			finish();
			return;
		}
		setContentView(R.layout.activity_amount_promote);

		initViews();
		setupViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.bar_title)).setText(R.string.amount_promote_title);
		amountView = (TextView) findViewById(R.id.amt);
		failReasonView = (TextView) findViewById(R.id.fail_reason);
		nextButton = (TextView) findViewById(R.id.next_btn);
	}

	private void setupViews() {
		// context is set here, and refreshStatus relies on it, so setupViews must run before any
		// status refresh.
		context = this;
		findViewById(R.id.back_btn).setOnClickListener(this);
		amountView.setText(context.getString(R.string.amount_promote_amt, ToastUtil.formatMoney(promoteInfo.getDayLimitMoney())));
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * Status 2 shows the check remark and -1 shows the formatted photo hint; any other status
	 * hides the line. Separately, status 0 shows the checking label and disables the button, and
	 * every other status re-enables it. For example, status 2 gives a visible remark and an
	 * enabled button.
	 */
	private void refreshStatus() {
		if(promoteInfo.getLimitStatus() == 2){
			failReasonView.setVisibility(View.VISIBLE);
			failReasonView.setText(context.getString(R.string.amount_promote_fail_reason, promoteInfo.getLimitCheckRemark()));
		}else if(promoteInfo.getLimitStatus() == -1){
			failReasonView.setVisibility(View.VISIBLE);
			TextFormatter formatter = new TextFormatter(null);
			failReasonView.setText(formatter.format(context.getString(R.string.amount_promote_photo_hint1)));
		}else {
			failReasonView.setVisibility(View.GONE);		
		}
		
		if(promoteInfo.getLimitStatus() == 0){
			nextButton.setText(R.string.amount_promote_btn_checking);
			nextButton.setEnabled(false);
		}else{
			nextButton.setText(R.string.amount_promote_title);
			nextButton.setEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden until refreshStatus runs after the fetch, so a reason from an earlier status
		// doesn't linger.
		failReasonView.setVisibility(View.GONE);
		promoteInfo = BaseApplication.getInstance().getLoginUser();
		fetchData(promoteInfo.getUserId());
	}

	@Override
	protected void onRequestSuccess() {
		super.onRequestSuccess();
		refreshStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.onBackPressed();
			break;
		case R.id.next_btn:
			// This request code must match the case in onActivityResult; UploadPhotoActivity sets
			// RESULT_OK after a successful submit.
			startActivityForResult(new Intent(this, UploadPhotoActivity.class), 65296);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 65296:
			// Any other result, such as backing out of the upload screen, keeps this screen open.
			if(resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
