/*
 * Shows the phone and password sign-in screen and sends the entered credentials through an
 * AppDataApi, with LoginResultCallback handling the outcome. The listener classes in this package
 * read and change the package-private view fields directly, so those fields must be set in
 * initViews before any listener can fire. Registration is started for a result, and a RESULT_OK
 * reply closes this screen as well. Requests carry TAG so that onDestroy can cancel any that are
 * still pending.
 */
package com.taldatec.mcard.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.userinfo.ForgetPwdFirstActivity;

import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.RegisterParams;

import util.LoadingDialog;
import util.ToastUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LoginActivity.class.getSimpleName();

	Context context;

	EditText nameEdit;
	EditText pwdEdit;
	ImageView closePicNameBtn;
	ImageView closePicPwdBtn;
	private TextView forgetPwdText;
	Button loginBtn;
	private AppDataApi loginService;

	TextView registText;

	/**
	 * The watcher is created before any view exists. That is fine because it only touches views
	 * from afterTextChanged, which cannot run until initViews attaches it.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugtags.onCreate(this);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
    }

    private void initViews() {

		nameEdit = (EditText)findViewById(R.id.name);
		// Prefills the stored user's phone and puts the cursor at its end. The watcher is added
		// only afterwards, so this prefill alone leaves the clear icon hidden and the login button
		// disabled.
		if(!TextUtils.isEmpty(BaseApplication.getInstance().getLoginUser().phone)){
			nameEdit.setText(BaseApplication.getInstance().getLoginUser().phone);
			nameEdit.setSelection(BaseApplication.getInstance().getLoginUser().phone.length());
		}
		nameEdit.addTextChangedListener(textWatcher);

		pwdEdit = (EditText)findViewById(R.id.pwd);
		pwdEdit.addTextChangedListener(textWatcher);

		closePicNameBtn = (ImageView)findViewById(R.id.close_pic_name);
		closePicNameBtn.setVisibility(View.GONE);
		closePicNameBtn.setOnClickListener(this);

		closePicPwdBtn = (ImageView)findViewById(R.id.close_pic_pwd);
		closePicPwdBtn.setVisibility(View.GONE);
		closePicPwdBtn.setOnClickListener(this);

		forgetPwdText = (TextView)findViewById(R.id.forget_pwd);
		forgetPwdText.setOnClickListener(this);

		loginBtn = (Button)findViewById(R.id.login_btn);
		// LoginTextWatcher enables this once both fields hold text.
		loginBtn.setEnabled(false);
		loginBtn.setOnClickListener(this);

		registText = (TextView) findViewById(R.id.regist_btn);

	    // The register row uses a touch listener instead of a click listener, so
	    // LoginRegistTouchListener controls both its pressed look and the jump to registration.
	    findViewById(R.id.regist_view).setOnTouchListener(new LoginRegistTouchListener(this));
	}



	private void initData(){
		loginService = new AccountSession();
		this.context = this;
	}


	private void doLogin(){
		// LoginResultCallback dismisses this dialog on both success and failure.
		LoadingDialog.show(this, TAG, "");

		RegisterParams params = new RegisterParams();
		params.setPhone(nameEdit.getText().toString());
		params.setPassword(pwdEdit.getText().toString());
		// The TAG argument lets onDestroy cancel this request through cancelRequests.
		loginService.login(params, new LoginResultCallback(this), TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bugtags.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn:
			onBackPressed();
			break;

		case R.id.close_pic_name:
			// Clearing the text fires the watcher, which hides this icon again and disables the
			// login button.
			nameEdit.setText(null);
			break;

		case R.id.close_pic_pwd:
			pwdEdit.setText(null);
			break;

		case R.id.forget_pwd:
			startActivity(new Intent(this, ForgetPwdFirstActivity.class));
			break;

		case R.id.login_btn:
			if(checkInput()){
				doLogin();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 校验输入
	 */
	private boolean checkInput() {
		String phone = nameEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		// The name is checked before the password, so when both are empty only the name error
		// shows and the name field gets focus.
		if(TextUtils.isEmpty(phone)){
			nameEdit.requestFocus();
			ToastUtil.show(context, R.string.error_name_empty);
		}else if(TextUtils.isEmpty(pwd)){
			pwdEdit.requestFocus();
			ToastUtil.show(context, R.string.error_pwd_empty);
		}else{
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Tells any caller that started this screen for a result that it was cancelled.
		setResult(RESULT_CANCELED);
		finish();
	}

	final void gotoRegister() {
        // onActivityResult matches this same request code, 65289.
        startActivityForResult(new Intent(context, RegisterFirstActivity.class),
                65289);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Bugtags.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Bugtags.onDestroy(this);

		BaseApplication.getInstance().cancelRequests(TAG);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful registration closes the login screen; a cancelled one leaves it open.
		if(requestCode == 65289 && resultCode == RESULT_OK){
			finish();
		}
	}

}
