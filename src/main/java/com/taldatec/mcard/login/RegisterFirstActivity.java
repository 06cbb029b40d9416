/*
 * First registration step: the user enters a phone number, requests an SMS code, enters it, and
 * submits phone and code for checking. State is shared through package-private fields. userInfo
 * holds the send id returned by a code request, and lastPhone holds the last valid number.
 * getCodeBtn's tag, "send" or "resend", picks which request the code button makes. The countdown
 * timer and SMS content observer are created in onCreate and released in onDestroy. When the check
 * succeeds, RegisterSubmitCallback passes userInfo to RegisterSecondActivity and finishes this
 * screen with RESULT_OK.
 */
package com.taldatec.mcard.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.R;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.RegisterParams;
import net.ApiClient;

import util.Logger;

import format.TextFormatter;

import util.CodeCountDownTimer;
import util.LoadingDialog;
import util.SmsCodeObserver;
import util.ToastUtil;

public class RegisterFirstActivity extends Activity implements View.OnClickListener {

	private static final String TAG = RegisterFirstActivity.class.getSimpleName();

	Context context;

	AppDataApi userService;
	RegisterParams userInfo;
	private AccountInfo appAccount;

	EditText phoneEdit;
	EditText codeEdit;
	TextView getCodeBtn;

	CodeCountDownTimer codeTimer;
	private SmsCodeObserver smsObserver;

	private TextView agreementText;

	TextView nextBtn;

	CheckBox agreementCheck;

	/**
	 * Last number that passed the 11-digit validity check. RegisterPhoneTextWatcher compares new
	 * input with it and resets the code state when the number changes.
	 */
	String lastPhone;

	private TextWatcher textWatcher = new RegisterFirstTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);

        context = this;
        userService = new AccountSession();
        userInfo = new RegisterParams();
        appAccount = BaseApplication.getInstance().getLoginUser();

        initViews();
        // This must run after initViews, because the timer and observer are handed getCodeBtn and
        // codeEdit.
        initTimerAndSmsObserver();
    }

    private void initViews() {

		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.bar_title)).setText(R.string.register_title);

		phoneEdit = (EditText) findViewById(R.id.phone);
		phoneEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
		phoneEdit.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));

		findViewById(R.id.close_pic).setOnClickListener(this);

		codeEdit = (EditText) findViewById(R.id.ck_code);
		codeEdit.addTextChangedListener(textWatcher);

		getCodeBtn = (TextView) findViewById(R.id.get_ck_code_btn);
		// Stays disabled until RegisterPhoneTextWatcher sees a valid 11-digit number. The "send"
		// tag means no code has been requested yet.
		getCodeBtn.setEnabled(false);
		getCodeBtn.setTag("send");
		getCodeBtn.setOnClickListener(this);

		agreementText = (TextView) findViewById(R.id.usermark);
		Spannable text = new TextFormatter(null).format(getString(R.string.regist_agreement));
		agreementText.setText(text);
		agreementText.setOnClickListener(this);

		agreementCheck = (CheckBox) findViewById(R.id.userAgreement);
		// Checked by default, so until the user unchecks it the next button depends only on the
		// phone and code text.
		agreementCheck.setChecked(true);
		agreementCheck.setOnCheckedChangeListener(new RegisterAgreementCheckListener(this));

		nextBtn = (TextView) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
	}

	private void initTimerAndSmsObserver() {
		// Counts down 5*60*1000 = 300000 ms, five minutes, in 1000 ms ticks, and is handed the
		// code button.
		codeTimer = new CodeCountDownTimer(5*60*1000,1000,context,getCodeBtn);

		// The observer is handed codeEdit. Registering with notifyForDescendants set to true means
		// a change under any sms sub-URI notifies it.
		smsObserver = new SmsCodeObserver(this, new Handler(), codeEdit, "10690000000001");
		/**注册短信变化监听*/
		this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.next_btn:
			if(checkInput()){
				submitRegister();
			}
			break;
		case R.id.get_ck_code_btn:
			// The countdown starts before the request is answered. Both failure callbacks cancel
			// it again.
			codeTimer.start();
			codeEdit.setText(null);
			onGetCodeClick();
			break;
		case R.id.close_pic:
			phoneEdit.setText(null);
			break;
		case R.id.usermark:
			//用户协议
			Intent intent2 = new Intent(this, WebActivity.class);
			intent2.putExtra("extra_web_title", R.string.web_title_useragreement);
			intent2.putExtra("extra_web_url", ApiClient.url("/m/help_agreement.html"));
			startActivity(intent2);
			break;
		}
	}

	private void onGetCodeClick() {

		Logger.d("TEST","getCkCode");
		String sendStatus = (String) getCodeBtn.getTag();
		// A fresh request goes out when the tag is "send" or when no send id is held. For example,
		// after a failed first request the tag is already "resend" but the send id is null, so
		// requestCheckCode runs again instead of a resend.
		if ("send".equals(sendStatus)
				|| (userInfo != null && TextUtils.isEmpty(userInfo.getSendId()))) {
			requestCheckCode();
			getCodeBtn.setTag("resend");
		}else if("resend".equals(sendStatus)){
			resendCheckCode();
		}
	}

	/**
	 * 异步向服务端请求验证码
	 */
	private void requestCheckCode() {
		// On success, RegisterGetCodeCallback copies the send id the service now holds into
		// userInfo.
		userService.requestSmsCode(phoneEdit.getText().toString(), 1, new RegisterGetCodeCallback(this), TAG);
	}

	private void resendCheckCode(){
		// Passes the send id currently held. RegisterResendCodeCallback replaces it on success or
		// clears it on failure.
		userService.verifySmsCode(phoneEdit.getText().toString(), userInfo.getSendId(), 1, new RegisterResendCodeCallback(this), TAG);
	}

	/**
	 * 检查输入合法性
	 */
	private boolean checkInput() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();

		// The order of checks decides which single message appears: phone, then code present, code
		// format, send id, and agreement. For example, "12a456" fails isDigitsOnly and "12345"
		// fails the length check.
		if (TextUtils.isEmpty(phone) || !ToastUtil.isValidPhone(phone)) {
			phoneEdit.requestFocus();
			ToastUtil.show(context, R.string.error_phone);
		}else if (TextUtils.isEmpty(code)) {
			ToastUtil.show(context, R.string.error_valid_code_empty);
			codeEdit.requestFocus();
		}else if(!TextUtils.isDigitsOnly(code) || code.length() != 6){
			codeEdit.requestFocus();
			ToastUtil.show(context, R.string.error_valid_code);
		}else if(TextUtils.isEmpty(userInfo.getSendId())){
			ToastUtil.show(context, R.string.error_get_code_first);
		}else if(!agreementCheck.isChecked()){
			ToastUtil.show(context, R.string.error_user_agreement_btn);
		}else {
			return true;
		}
		return false;
	}

	private void submitRegister() {
		// Phone and code are copied into userInfo because the whole object goes to
		// RegisterSecondActivity after a successful check.
		userInfo.setPhone(phoneEdit.getText().toString());
		userInfo.setValidCode(codeEdit.getText().toString());

		LoadingDialog.show(this, TAG, "");

		// RegisterSubmitCallback dismisses the loading dialog on both outcomes.
		userService.checkCode(userInfo.getPhone(), userInfo.getValidCode(), new RegisterSubmitCallback(this), TAG);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown before the observer is unregistered and requests tagged TAG are
		// cancelled.
		codeTimer.cancel();
		/** 解注册短信变化监听 */
		this.getContentResolver().unregisterContentObserver(smsObserver);

		BaseApplication.getInstance().cancelRequests(TAG);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * RegisterPhoneTextWatcher calls this each time the number is valid.
	 */
	final void enableGetCodeButton(){
		getCodeBtn.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bugtags.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Bugtags.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hands every touch to Bugtags first, then dispatches normally and returns the normal
		// result.
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}
}
