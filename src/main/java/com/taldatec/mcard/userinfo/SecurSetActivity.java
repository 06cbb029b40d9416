/*
 * Security settings page that opens the login-password change, first-time payment-password setup
 * or payment-password change, and logs the user out. The payment-password row's label and its
 * target both depend on the user's payStatus, which is read from BaseApplication on each resume
 * and after an OK setup result. Logging out opens the login page, sends a local action_exit
 * broadcast and finishes this page.
 */
package com.taldatec.mcard.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.login.LoginActivity;

import app.account.AccountInfo;

/**
 * 安全设置页面
 */
public class SecurSetActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = SecurSetActivity.class.getSimpleName();
	private TextView editPayPwdText;
	private View editPayPwdView;

	private String cachedText = null;
	
	private Context context;
	private AccountInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secur_set);
		initViews();
		loadData();
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.bar_title)).setText(R.string.account_security_set);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		findViewById(R.id.edit_login_pwd_view).setOnClickListener(this);
		editPayPwdView = findViewById(R.id.edit_pay_pwd_view);
		editPayPwdView.setOnClickListener(this);
		
		editPayPwdText = (TextView) findViewById(R.id.edit_pay_pwd);
		
		findViewById(R.id.logout_btn).setOnClickListener(this);
	}
	
	private void loadData() {
		context = this;
		BaseApplication app = BaseApplication.getInstance();
		userInfo = app.getLoginUser();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshPayPwdText();
	}

	@Override
	public void onClick(View view) {
		Intent i;
		switch(view.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.edit_login_pwd_view:
			// 修改登录密码
			i = new Intent(this, ReSetPwdActivity.class);
			startActivity(i);
			break;
		case R.id.edit_pay_pwd_view:
			// payStatus 0 means no payment password yet. Setup opens only when the real-name
			// status, credit card and savings card flags are all 1; otherwise the user is sent to
			// authentication. payStatus 1 opens the shared reset page in payment mode through the
			// extra it checks, and any other value does nothing.
			if(userInfo.payStatus == 0) {
				//未设置支付密码
				if(userInfo.realNameStatus == 1&&//实名
					  userInfo.isCreditCard == 1&&//添加过信用卡
					  userInfo.isSavingsCard == 1){//添加过储蓄卡
					Intent intent = new Intent(this, SetPayPwdActivity.class);
					startActivityForResult(intent, 65288);
				}else{
					i = new Intent(this, AuthenStepActivity.class);
					startActivity(i);
				}
			} else if(userInfo.payStatus == 1) {
				i = new Intent(this, ReSetPwdActivity.class);
				i.putExtra("extra_reset_pay_pwd", "extra_reset_pay_pwd_value");
				startActivity(i);
			}
			break;
		case R.id.logout_btn:
			i = new Intent(this, LoginActivity.class);
			startActivity(i);
			i = new Intent();
			i.setAction("action_exit");
			BaseApplication.sendLocalBroadcast(i);
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			// onResume repeats this refresh when returning from setup; this call ties the update
			// to an OK result.
			case 65288:
				// 设置首次支付密码成功后刷新显示
				refreshPayPwdText();
				break;
			}
		}
	}
	/**
	 * Re-reads the login user and labels the row "set" for payStatus 0 or "edit" for 1; other
	 * values keep the previous label.
	 */
	private void refreshPayPwdText(){
		userInfo = BaseApplication.getInstance().getLoginUser();
		if(userInfo.payStatus == 0) {
			// 未设置
			editPayPwdText.setText(R.string.securset_set_pay_pwd);
		} else if(userInfo.payStatus == 1) {
			editPayPwdText.setText(R.string.securset_edit_pay_pwd);
		} 
	}
	
}
