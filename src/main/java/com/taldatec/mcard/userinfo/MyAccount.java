/*
 * Shows the logged-in user's account page: verification status, balance, commission, daily limit,
 * phone, ID card, fee rate, points and registration date. Taps are routed to withdrawal,
 * authentication, security settings, transaction queries, limit upgrades and sharing. onCreate
 * wires the views, shows a loading dialog and starts fetchData for the user; onRequestSuccess
 * redraws when that request succeeds, and so does every onResume. Each redraw and several click
 * branches read the login user from BaseApplication again instead of relying on the copy held in
 * userInfo. A successful withdrawal finishes this page and passes the same result on.
 */
package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.amountpromote.AmountPromoteActivity;
import com.taldatec.mcard.amountpromote.ReAmountPromoteActivity;
import com.taldatec.mcard.commissionreward.ShareActivity;
import com.taldatec.mcard.login.LoginActivity;
import com.taldatec.mcard.transaction.TransQueryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import format.TextFormatter;
import util.LoadingDialog;

/**
 * 我的账户页面
 */
public class MyAccount extends BaseActivity implements View.OnClickListener {
	private static final String TAG = MyAccount.class.getSimpleName();
	private AccountInfo userInfo;
	private AppDataApi passwordService;
	
	private View authentView;
	
	private TextView authenText;
	private TextView nameText;
	private TextView balanceText;
	private TextView commissionIncomeText;
	private TextView phoneText;
	private TextView identityText;
	private TextView consumptionFeeText;
	private TextView creditsText;
	private TextView registTimeText;
	private TextView currLimitText;
	private ImageView attentionView;
	
	private View notAuthenView;
	
	
	/**
	 * One formatter is created with the page and reused by every refreshViews call for the
	 * balance, commission and limit lines.
	 */
	private TextFormatter moneyFormatter = new TextFormatter(null);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initViews();
		loadData();
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.bar_title)).setText(R.string.account_title);
		findViewById(R.id.bar_edit).setOnClickListener(this);
				
		// 未认证的提示
		attentionView = (ImageView)findViewById(R.id.attention);
		authentView = findViewById(R.id.authent_view);
		authentView.setOnClickListener(this);
		findViewById(R.id.withdraw).setOnClickListener(this);
		findViewById(R.id.withdraw_view).setOnClickListener(this);
		findViewById(R.id.trans_query).setOnClickListener(this);
		
		authenText = (TextView)findViewById(R.id.authen);
		nameText = (TextView) findViewById(R.id.name);
		balanceText = (TextView) findViewById(R.id.balance);
		commissionIncomeText = (TextView) findViewById(R.id.commission_income);
		
		phoneText = (TextView) findViewById(R.id.phone);
		identityText = (TextView) findViewById(R.id.iden);
		consumptionFeeText = (TextView) findViewById(R.id.consumption_fee);
		creditsText = (TextView) findViewById(R.id.credits);
		registTimeText = (TextView) findViewById(R.id.regist_time);
		currLimitText = (TextView) findViewById(R.id.account_curr_limit);
		
		// 累加本金升值操作
		findViewById(R.id.upgrade_limit).setOnClickListener(this);
		findViewById(R.id.upgrade_limit_view).setOnClickListener(this);
		findViewById(R.id.invite_friend).setOnClickListener(this);
		findViewById(R.id.invite_friend_view).setOnClickListener(this);
		notAuthenView = findViewById(R.id.not_authen_view);
		notAuthenView.setOnClickListener(this);
		notAuthenView.findViewById(R.id.ok).setOnClickListener(this);
		notAuthenView.findViewById(R.id.cancel).setOnClickListener(this);
	}

	/**
	 * Takes the user from BaseApplication and requests fresh data by user id under a loading
	 * dialog tagged with TAG. The views are redrawn in onRequestSuccess, not here. Requires a
	 * logged-in user, since userInfo is dereferenced directly.
	 */
	private void loadData(){
		passwordService = new AccountSession();
		BaseApplication app = BaseApplication.getInstance();
		userInfo = app.getLoginUser();
		
		LoadingDialog.show(this, TAG, "");
		fetchData(userInfo.getUserId());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on every resume picks up changes made on pages opened from here, such as
		// authentication or limit upgrades, most of which are started without a result this page
		// handles.
		refreshViews();
	}
	
	/**
	 * Reads the current login user again and fills each field from it. It runs on every resume and
	 * after each successful request, and it only sets view state.
	 */
	private void refreshViews() {
		BaseApplication app = BaseApplication.getInstance();
		userInfo = app.getLoginUser();
		
		// 设置实名认证状态信息
		if(userInfo.getRealNameStatus() == 1) {
			authentView.setVisibility(View.GONE);
			authenText.setText(R.string.account_authent_ok);
			// 设置用户名显示
			nameText.setText(getString(R.string.account_phone, userInfo.getUserName()));
			nameText.setVisibility(View.VISIBLE);
		}else{
			authentView.setVisibility(View.VISIBLE);
			authenText.setText(R.string.account_authent_no);
			nameText.setVisibility(View.GONE);
		}
		
		// 设置可提现金额
		if(userInfo.payStatus == 0){
			attentionView.setVisibility(View.VISIBLE);
		}else if(userInfo.payStatus == 1){
			attentionView.setVisibility(View.GONE);
		}
		balanceText.setText(moneyFormatter.format(
				getString(R.string.account_balance, userInfo.getAccountMoney())));
		
		// 设置佣金收入
		commissionIncomeText.setText(moneyFormatter.format(
				getString(R.string.account_commission_income, userInfo.commissionMoney)));
		
		// 设置当前额度
		currLimitText.setText(moneyFormatter.format(
				getString(R.string.account_curr_limit, userInfo.getDayLimitMoney())));
		// 设置手机号码信息
		phoneText.setText(getString(R.string.account_phone,
		        userInfo.getPhone()));
		
		// 设置身份证信息
		if(TextUtils.isEmpty(userInfo.getIdCard())){
			identityText.setText(getString(R.string.account_phone, ""));
		}else{
			identityText.setText(getString(R.string.account_phone,
			        userInfo.getIdCard()));
		}
		
		// 设置消费费率信息
		consumptionFeeText.setText(getString(R.string.account_consume_fee,
		        userInfo.comsumeRate * 100) + "%");
		
		// 设置积分信息
		creditsText.setText(getString(R.string.account_phone,
		        userInfo.score));
		// 设置注册时间
		String registTime = "";
		// crTime is parsed with the pattern yyyy-MM-dd hh:mm:ss and written back as the date part
		// only. A null, empty or unparseable value leaves the date empty, and a parse error is
		// only printed.
		if(userInfo.crTime != null && userInfo.crTime.length() != 0){
			try {
				SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date date = inSDF.parse(userInfo.crTime);
				SimpleDateFormat outSDF = new SimpleDateFormat("yyyy-MM-dd");
				registTime = outSDF.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		registTimeText.setText(getString(R.string.account_phone,
				registTime));
		
	}
	
	/**
	 * Opens authentication only for users whose real-name status is not 1; for verified users the
	 * call does nothing.
	 */
	public void onPhoto(View view){
		if(userInfo.getRealNameStatus() != 1){
			// 实名认证
			Intent i = new Intent();
			i.setClass(MyAccount.this, AuthenStepActivity.class);
			startActivity(i);
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent i;
		switch(view.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
			
		case R.id.bar_edit:	
			// 安全设置
			i = new Intent();
			i.setClass(MyAccount.this, SecurSetActivity.class);
			startActivity(i);
			break;
			
		// Started for result, but onActivityResult acts only on 65282, so the updated status is
		// shown by onResume instead.
		case R.id.authent_view:
			// 实名认证
			i = new Intent();
			i.setClass(MyAccount.this, AuthenStepActivity.class);
			startActivityForResult(i, 65285);
			break;			
		case R.id.withdraw_view://提现
		case R.id.withdraw:
			// Re-reads the user so that a verification finished since the last redraw is
			// respected; unverified users are sent to authentication instead of withdrawal.
			userInfo = BaseApplication.getInstance().getLoginUser();
			if(userInfo.isRealNameVerified()) {
				// 提现
				Intent intent  = new Intent(this, WithdrawalsActivity.class);
				intent.putExtra("extra_withdrawals_type", 0);
				// Passes 0 as the withdrawal type extra; request code 65282 is what
				// onActivityResult matches to close this page after a successful withdrawal.
				startActivityForResult(intent, 65282);
			}else{
				Intent intent  = new Intent();
				intent.setClass(this, AuthenStepActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.trans_query:
			// 交易明细
			i = new Intent(MyAccount.this, TransQueryActivity.class);
			startActivity(i);
			break;
			
		case R.id.not_authen_view:
			notAuthenView.setVisibility(View.GONE);
			break;
		case R.id.cancel:
			notAuthenView.setVisibility(View.GONE);
			break;
		// Hides the panel after starting authentication so it is not still showing when the user
		// comes back.
		case R.id.ok:
			// 实名认证
			startActivity(new Intent(MyAccount.this, AuthenStepActivity.class));
			notAuthenView.setVisibility(View.GONE);
			break;	
			
		case R.id.upgrade_limit_view:
		case R.id.upgrade_limit://累加升值
			// When the app reports no login, a missing user or empty user id goes to the login
			// page; otherwise the user's data is fetched again. When logged in, an unverified user
			// sees the in-page not-authenticated panel and the method returns. A verified user
			// goes to ReAmountPromoteActivity when limit status is 1, otherwise to
			// AmountPromoteActivity.
			userInfo = BaseApplication.getInstance().getLoginUser();
			if (!BaseApplication.getInstance().isLoggedIn()) {
				if(userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
					// 校验登录
					startActivity(new Intent(MyAccount.this, LoginActivity.class));
				} else {
					fetchData(userInfo.getUserId());	
				}
			}else{
				if (!userInfo.isRealNameVerified()) {
					notAuthenView.setVisibility(View.VISIBLE);
					return;
				}
				if(userInfo.getLimitStatus() == 1){
					startActivity(new Intent(MyAccount.this,ReAmountPromoteActivity.class));
				}else{
					// 跳转到累加页
					startActivity(new Intent(MyAccount.this, AmountPromoteActivity.class));
				}
			}
			break;
		case R.id.invite_friend_view:
		case R.id.invite_friend://邀好友
			startActivity(new Intent(this, ShareActivity.class));
			break;	
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onRequestSuccess() {
		super.onRequestSuccess();
		// Runs after the request started by fetchData succeeds and redraws from the login user
		// held by BaseApplication.
		refreshViews();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 65282:
			// 保存成功也结束本页面
			if(resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
			break;
		}
	}
	
	
}
