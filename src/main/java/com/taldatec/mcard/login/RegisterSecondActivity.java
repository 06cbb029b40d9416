/*
 * Second registration step: receives the RegisterParams built by the first step as the
 * "login_user" extra. The user enters and confirms a password, and the completed params are
 * submitted through the user service with a RegisterCallback. RegisterSecondTextWatcher reads the
 * package-private password fields and clear icons to update them and the register button.
 */
package com.taldatec.mcard.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.RegisterParams;

import util.LoadingDialog;
import util.ToastUtil;

public class RegisterSecondActivity extends Activity implements View.OnClickListener {

	private static final String TAG = RegisterSecondActivity.class.getSimpleName();

	Context context;

	private AppDataApi userService;
	private RegisterParams userInfo;
	private AccountInfo appAccount;

	EditText pwdEdit;
	EditText rePwdEdit;

	ImageView pwdCloseBtn;
	ImageView rePwdCloseBtn;

	/**
	 * Created before any view exists. It only acts from afterTextChanged, which runs after
	 * initViews attaches it.
	 */
	private TextWatcher textWatcher = new RegisterSecondTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_second);

		context = this;
		userService = new AccountSession();
		appAccount = BaseApplication.getInstance().getLoginUser();

		final Intent intent = getIntent();
		if (intent != null) {
			// The params already carry the phone, code and send id from the first step.
			userInfo = (RegisterParams) intent.getSerializableExtra("login_user");
		}

		// With no params, initViews is skipped, so the layout shows with no listeners attached and
		// the view fields stay null.
		if (userInfo != null) {
			initViews();
		}
	}

	private void initViews() {

		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.bar_title)).setText(R.string.register_set_pwd);

		pwdEdit = (EditText) findViewById(R.id.pwd);
		pwdEdit.addTextChangedListener(textWatcher);

		pwdCloseBtn = (ImageView) findViewById(R.id.pwd_close);
		pwdCloseBtn.setVisibility(View.GONE);
		pwdCloseBtn.setOnClickListener(this);

		rePwdEdit = (EditText) findViewById(R.id.re_pwd);
		rePwdEdit.addTextChangedListener(textWatcher);

		rePwdCloseBtn = (ImageView) findViewById(R.id.re_pwd_close);
		rePwdCloseBtn.setVisibility(View.GONE);
		rePwdCloseBtn.setOnClickListener(this);

		// The register button is looked up by id each time instead of kept in a field. It starts
		// disabled until both password fields hold text.
		findViewById(R.id.register_btn).setEnabled(false);
		findViewById(R.id.register_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.pwd_close:
			pwdEdit.setText(null);
			break;
		case R.id.re_pwd_close:
			rePwdEdit.setText(null);
			break;
		case R.id.register_btn:
			if (checkInput()) {
				submitRegister();
			}
			break;
		}
	}

	/**
	 * 检查输入合法性
	 */
	private boolean checkInput() {
		String pwd = pwdEdit.getText().toString();
		String rePwd = rePwdEdit.getText().toString();

		// The checks run in order. For example, "abc12" fails the length check (5 < 6) before
		// isValidPassword is asked, and a valid password with a different confirmation fails the
		// match check.
		if (TextUtils.isEmpty(pwd)) {
			pwdEdit.requestFocus();
			ToastUtil.show(context, R.string.error_pwd_empty);
		} else if (pwd.length() < 6) {
			pwdEdit.requestFocus();
			ToastUtil.show(context, R.string.error_name_less_lenght);
		} else if(!ToastUtil.isValidPassword(pwd)){
			pwdEdit.requestFocus();
			ToastUtil.show(context, R.string.error_name_invalidate);
		}else if (!pwd.equals(rePwd)) {
			rePwdEdit.requestFocus();
			ToastUtil.show(context, R.string.error_pwd_reinput);
		} else if(TextUtils.isEmpty(userInfo.getSendId())) {
			ToastUtil.show(context, R.string.error_get_code_first);
		} else {
			return true;
		}
		return false;
	}

	private void submitRegister() {
		// Only the password is added here; the other values are already in userInfo.
		userInfo.setPassword(pwdEdit.getText().toString());

		LoadingDialog.show(this, TAG, "");

		// Sent under TAG, so onDestroy can cancel it through cancelRequests.
		userService.sendRegister(userInfo, new RegisterCallback(this), TAG);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().cancelRequests(TAG);
	}

	@Override
	public void finish() {
		super.finish();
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
		// Hands every touch to Bugtags first, then dispatches normally.
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}

}
