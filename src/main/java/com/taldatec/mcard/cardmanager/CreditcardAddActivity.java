/*
 * Binds a credit card to the logged-in user. It shows the user's name, ID and phone, takes the
 * card number, expiry and SMS code, and submits them through the presenter. Watchers on the three
 * inputs keep the submit button enabled only while the inputs look complete, and validateInput
 * runs stricter checks on tap. The SMS listeners store the returned send ID in smsSession, and
 * bindCreditCard needs that ID along with the entered code. Package-private fields are shared with
 * those watchers and listeners.
 */
package com.taldatec.mcard.cardmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import java.util.Calendar;

import app.account.AccountApi;
import app.account.AccountApiImpl;
import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.RegisterParams;
import format.TextFormatter;
import util.CodeCountDownTimer;
import util.ToastUtil;

public class CreditcardAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = CreditcardAddActivity.class.getSimpleName();
    Context context;
    private AccountApi presenter;

    private TextView nameView, idNumView, phoneNumView;
    EditText cardNumInput, validityInput, checkCodeInput;
    private Button submitButton;
    
    TextView sendCodeButton;
    CodeCountDownTimer codeTimer;
    AppDataApi cardService;
    /**
     * Holds the send ID from the latest successful SMS request. The failure listeners reset it to
     * null, which makes the next tap send afresh and makes validateInput refuse to submit.
     */
    RegisterParams smsSession;
    TextFormatter textFormatter = new TextFormatter(null);
    private AccountInfo loginUser;
    private TextWatcher checkCodeWatcher = new CheckCodeWatcher(this);
	/**
	 * Time of the last submit tap in milliseconds, used by the one-second double-tap guard in
	 * submitCard.
	 */
	private long lastSubmitTime = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_add);
        context = this;
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_title))
                .setText(R.string.carmanage_add_credit_car);

        checkCodeInput = ((EditText) findViewById(R.id.check_code));
        checkCodeInput.addTextChangedListener(checkCodeWatcher);

        sendCodeButton = (TextView) findViewById(R.id.apply_consume_btn);
        sendCodeButton.setOnClickListener(this);
        // The tag starts as "send" and becomes "resend" after the first request; it decides which
        // cardService call requestSmsCode makes.
        sendCodeButton.setTag("send");

        submitButton = (Button) findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
        // Stays disabled until updateSubmitState sees a full set of inputs.
        submitButton.setEnabled(false);

        nameView = (TextView) findViewById(R.id.name);
        idNumView = (TextView) findViewById(R.id.idNum);
        phoneNumView = (TextView) findViewById(R.id.phoneNum);

        cardNumInput = ((EditText) findViewById(R.id.cardNum));
        cardNumInput.addTextChangedListener(new CardNumberFormatWatcher(this));

        validityInput = ((EditText) findViewById(R.id.validity));
        validityInput.addTextChangedListener(new ExpiryDateWatcher(this));
    }

    // 根据输入内容启用或禁用提交按钮
	final void updateSubmitState() {
		String cardNum = cardNumInput.getText().toString().trim()
				.replace(" ", "");
		String validThru = validityInput.getText().toString().trim();
		String ckcode = checkCodeInput.getText().toString().trim();
		// The number is checked with spaces removed. The expiry must be exactly five characters
		// (two digits, a slash, two digits) and the code exactly six; any other case disables the
		// button.
		if (ToastUtil.isValidCardNum(cardNum) && validThru.length() == 5 && ckcode.length() == 6) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private void initData() {
        presenter = new AccountApiImpl();
        loginUser = BaseApplication.getInstance().getLoginUser();
        // 从服务器取数据
        fetchData(loginUser.getUserId());
        refreshUserInfo();
        // Counts down 1000 * 60 * 5 = 300000 ms, five minutes, in one-second ticks on
        // sendCodeButton.
        codeTimer = new CodeCountDownTimer(1000*60*5, 1000, context, sendCodeButton);
        cardService = new AccountSession();
        smsSession = new RegisterParams();
    }

	@Override
	protected void onRequestSuccess() {
		super.onRequestSuccess();
        // Redraws the user details from the application's login user whenever the base class
        // reports a successful request.
        refreshUserInfo();
	}

	private void refreshUserInfo() {
        loginUser = BaseApplication.getInstance().getLoginUser();
        nameView.setText(getString(R.string.card_add_name, loginUser.getUserName()));
        idNumView.setText(getString(R.string.card_add_name, loginUser.getIdCard()));
        phoneNumView.setText(getString(R.string.card_add_name, loginUser.getPhone()));
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
        switch (id) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.apply_consume_btn: {
            // The countdown starts before the request goes out; each send listener's onFailure
            // cancels it and restores the button text.
            codeTimer.start();
            checkCodeInput.setText(null);
            requestSmsCode();
            break;
        }
        case R.id.submitBtn:
       	 if(validateInput()) submitCard();  // 先检查输入
       	 break;


        default:
            break;
        }
    }

    private void requestSmsCode() {
    	Log.e("TEST", "getCkCode");
        String tag = (String)sendCodeButton.getTag();
        // A fresh send is made on the first tap, or whenever no send ID is stored (for example
        // after a failed request cleared it). Otherwise the "resend" tag goes through
        // verifySmsCode with the stored ID.
        if ("send".equals(tag) 
        		|| (smsSession != null && TextUtils.isEmpty(smsSession.getSendId()))) {
            sendSmsCode();
            sendCodeButton.setTag("resend");
        } else if ("resend".equals(tag)) {
            resendSmsCode();
        }
    }

    private void sendSmsCode(){
        AccountInfo loginInfo = BaseApplication.getInstance().getLoginUser();

        cardService.requestSmsCode(loginInfo.phone, 3,
        		new CreditcardSendCodeListener(this), logTag);
    }
    
    private void resendSmsCode() {
        AccountInfo loginInfo = BaseApplication.getInstance().getLoginUser();
        cardService.verifySmsCode(loginInfo.phone, smsSession.getSendId(), 3, 
        		new CreditcardResendCodeListener(this),	logTag);
    }

    private void submitCard() {
    	long curTime = Calendar.getInstance().getTimeInMillis();
		// Taps less than 1000 ms apart are dropped, and a dropped tap also resets the timer, so
		// tapping every 600 ms submits only on the first tap.
		if (curTime - lastSubmitTime < 1000) {
			lastSubmitTime = curTime;
			return; // prevent double tap
		}
		// record submit time
		lastSubmitTime = curTime;	
		
    	String userId = BaseApplication.getInstance().getLoginUser().getUserId();
    	
    	String cardNum = cardNumInput.getText().toString().trim()
				.replace(" ", "");
    	String validThru = validityInput.getText().toString().trim();
    	String ckcode = checkCodeInput.getText().toString().trim();
    	
        
        presenter.bindCreditCard(ckcode, smsSession.getSendId(), userId, cardNum, validThru, 
        		new CreditcardAddFinishListener(this), logTag);
    }

	private boolean validateInput() {
		boolean flag=false;
		String cardNum = cardNumInput.getText().toString().trim().replace(" ", "");
		// Removing the slash turns "MM/YY" into four digits; if the first two characters do not
		// parse, month stays 0 and the range check rejects it.
		String validThru = validityInput.getText().toString().trim().replace("/", "");
		int month = 0;
		
        try {
			month = Integer.parseInt(validThru.substring(0, 2));
		} catch (Exception e) {
			
		}
		String ckcode = checkCodeInput.getText().toString().trim();
		// Checks run in order, and only the first failure focuses its field and shows a toast;
		// flag becomes true only when every check passes.
		if (TextUtils.isEmpty(cardNum)) {
			cardNumInput.requestFocus();
			ToastUtil.showToast(context,R.string.card_add_error_cardnum_null);
		} else if (!ToastUtil.isDigitsOnly(cardNum) || (cardNum.length() >16)) {
			cardNumInput.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_cardnum);
		} else if(TextUtils.isEmpty(validThru)) {
			validityInput.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_valid_date_null);
		} else if (validThru.length() != 4 || !ToastUtil.isDigitsOnly(validThru)) {
			validityInput.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_valid_date1);
		} else if(month > 12 || month <= 0) {
			validityInput.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_valid_date2);
		} else if(TextUtils.isEmpty(smsSession.getSendId())){
			sendCodeButton.requestFocus();
			ToastUtil.showToast(context, R.string.error_consume_get_sms);
		} else if (TextUtils.isEmpty(ckcode)) {
			checkCodeInput.requestFocus();
			ToastUtil.showToast(context, R.string.error_consume_sms_code_null);
		} else {
			flag = true;
		}
		Log.e("TEST", TextUtils.isEmpty(ckcode)+"smsCode = " + (TextUtils.isEmpty(ckcode) ? "" : "******") + "; mLoginUser.getSendId() = " 
				+ smsSession.getSendId()+ "; flag =" + flag );
		return flag;
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates sendCodeButton, and cancels requests tagged
        // with logTag.
        codeTimer.cancel();
        BaseApplication.getInstance().cancelRequests(logTag);
    }
}
