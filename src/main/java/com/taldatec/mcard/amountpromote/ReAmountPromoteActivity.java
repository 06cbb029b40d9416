/*
 * Shows the logged-in user's daily limit, with an info line built from the app phone number. The
 * next button opens a full-width dialog showing that number. The dialog is kept in the
 * package-visible dialog field so that CancelDialogListener can dismiss it. The ok button is
 * handed to DialPhoneListener together with the dialog and the phone view.
 */
package com.taldatec.mcard.amountpromote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.transaction.DialPhoneListener;

import app.account.AccountInfo;

import util.ToastUtil;

public class ReAmountPromoteActivity extends BaseActivity implements View.OnClickListener{

	@SuppressWarnings("unused")
	private static final String TAG = ReAmountPromoteActivity.class.getSimpleName();
	private Context context;
	private TextView amountView;
	/**
	 * Replaced on each showPayPwdDialog call; CancelDialogListener reads it at click time, so it
	 * must refer to the dialog currently shown.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bugtags.onCreate(this);
		setContentView(R.layout.activity_reamount_promote);

		initViews();
		setupViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.bar_title)).setText(R.string.amount_promote_title);
		amountView = (TextView) findViewById(R.id.amt);
		TextView info1 = (TextView) findViewById(R.id.info1);
		// The phone number is inserted into the info string's format argument.
		info1.setText(getString(R.string.reamount_promote_info1,getString(R.string.app_tel)));
	}

	private void setupViews() {
		context = this;
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		// The current login user is read every time the screen is created.
		AccountInfo accountInfo = BaseApplication.getInstance().getLoginUser();
		amountView.setText(context.getString(R.string.amount_promote_amt,ToastUtil.formatMoney(accountInfo.getDayLimitMoney())));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.onBackPressed();
			break;
		case R.id.next_btn:
			showPayPwdDialog();
			break;
		default:
			break;
		}
	}
	


	/**
	 * Builds a new dialog on every call. The width is forced to the parent's full width by editing
	 * the window attributes, and setCanceledOnTouchOutside(false) stops a stray touch outside from
	 * closing it.
	 */
	private void showPayPwdDialog() {
		 dialog = new Dialog(this,R.style.CustomDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.dialog_paypwd, null);
		TextView phone =(TextView) view.findViewById(R.id.phone);
		phone.setText(getString(R.string.app_tel));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(this));
		// The phone view's text was set just above, so the listener gets the same number the user
		// sees.
		view.findViewById(R.id.ok).setOnClickListener(new DialPhoneListener(this, dialog, phone));
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		dialog.show();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
}
