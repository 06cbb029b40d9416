/*
 * First step of resetting a password: the user verifies a phone number with an SMS code. In normal
 * mode the user types the phone number. When the intent extra "extra_forget_pay_pwd" is "pay_pwd",
 * the logged-in user's phone is used instead, the phone input is hidden and a masked number is
 * shown. The send button starts the countdown, clears the code field and calls sendCode. sendCode
 * picks a fresh request or a resend based on the button tag, the stored send id and the last phone
 * used. Submit runs checkInput and then checkCode with a ResetPwdCallback. The SMS observer, the
 * timer and the requests tagged TAG are all released in onDestroy.
 */
package com.taldatec.mcard.userinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.RegisterParams;
import util.CodeCountDownTimer;
import util.SmsCodeObserver;
import util.ToastUtil;

/**
 * 忘记密码第一步 - 输入手机号码
 */
public class ForgetPwdFirstActivity extends BaseActivity
implements View.OnClickListener{
    private static final String TAG = ForgetPwdFirstActivity.class.getSimpleName();
    EditText phoneEdit;
    private View codeView;
    EditText codeEdit;
    TextView sendCodeBtn;
    private TextView submitBtn;
    private TextView loginPhoneText;
    CodeCountDownTimer countDownTimer; // 开启一个5分钟的定时器，每隔1s进行实践数倒计时
    /**
     * Registered on the SMS content URI in initData and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private SmsCodeObserver smsObserver;

    Context context;
    AppDataApi appApi;
    /**
     * Created in initData. This class reads its send id to choose between sending and resending,
     * and to block submit; submit fills in the phone and the code.
     */
    RegisterParams registerParams;

    /**
     * The phone number that the last fresh request used in normal mode. A different number forces
     * a new request instead of a resend.
     */
    String lastPhone;
    private boolean fromPayPwd = false;

    private TextWatcher codeWatcher = new ForgetPwdInputWatcher(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_forget_pwd_first );
        Intent intent = getIntent();
        // Pay-password mode is chosen only when the extra is exactly "pay_pwd"; a missing or other
        // value means normal mode. It must be decided before initViews, which reads fromPayPwd.
        if (intent != null) {
            String str = intent.getStringExtra( "extra_forget_pay_pwd" );
            if (! TextUtils.isEmpty( str )) {
                if ("pay_pwd".equals( str )) {
                    fromPayPwd = true;
                }
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        this.findViewById( R.id.back_btn ).setOnClickListener( this );
        ((TextView) this.findViewById( R.id.bar_title )).setText( R.string.forget_pwd );
        phoneEdit = (EditText) this.findViewById( R.id.phone );

        codeView = this.findViewById( R.id.get_ck_code_view );
        codeEdit = (EditText) this.findViewById( R.id.ck_code );
        codeEdit.addTextChangedListener( codeWatcher );
        sendCodeBtn = (TextView) this.findViewById( R.id.get_ck_code_btn );
        // The tag starts as "send", and sendCode changes it to "resend" after the first request.
        sendCodeBtn.setTag( "send" );
        sendCodeBtn.setOnClickListener( this );

        // In pay-password mode the phone is already known, so sending is possible at once; in
        // normal mode the button starts disabled.
        if (fromPayPwd) {
            sendCodeBtn.setEnabled( true );
        } else {
            sendCodeBtn.setEnabled( false );
        }

        submitBtn = (TextView) this.findViewById( R.id.submit_btn );
        submitBtn.setText( R.string.btn_next );
        submitBtn.setTag( "getCkCode" );
        submitBtn.setOnClickListener( this );

        phoneEdit.addTextChangedListener( new ForgetPwdPhoneWatcher(this ));
        phoneEdit.setOnFocusChangeListener( new ForgetPwdPhoneFocusListener(this));
        this.findViewById( R.id.close_pic_phone ).setOnClickListener( this );

        loginPhoneText = (TextView) this.findViewById( R.id.login_phone );
        if (fromPayPwd) {
            AccountInfo accountInfo = BaseApplication.getInstance().getLoginUser();
            String phone = accountInfo.getPhone();
            // Masks the middle digits, for example 13812345678 becomes 138****5678; the phone
            // needs at least 7 characters.
            String str = phone.substring( 0, 3 ) + "****" + phone.substring( 7, phone.length() );
            loginPhoneText.setText( getString( R.string.login_phone_number, str ) );
            loginPhoneText.setVisibility( View.VISIBLE );
            // The phone input is hidden in this mode because requestCode, resendCode and submit
            // use the login user's phone.
            this.findViewById( R.id.phone_view ).setVisibility( View.GONE );
        } else {
            loginPhoneText.setVisibility( View.GONE );
        }
    }

    /**
     * In pay-password mode only a code is required; in normal mode both the phone and the code
     * must be non-empty.
     */
    protected void updateSubmitEnabled() {
        if (fromPayPwd) {
            submitBtn.setEnabled( ! TextUtils.isEmpty( codeEdit.getText() ));
        } else {
            submitBtn.setEnabled( ! (TextUtils.isEmpty( phoneEdit.getText() )
                    || TextUtils.isEmpty( codeEdit.getText() )) );
        }
    }
    private void initData() {
        context = this;
        // Created in initData, after initViews, because the timer is given sendCodeBtn, which must
        // already exist.
        countDownTimer = new CodeCountDownTimer( 300000L
                , 1000L, context, sendCodeBtn );

        String lastUserName = BaseApplication.getInstance().lastUserName;
        smsObserver = new SmsCodeObserver( this, new Handler()
                , codeEdit, lastUserName);
        this.getContentResolver().registerContentObserver( Uri.parse( "content://sms/" )
                , true, smsObserver );

        appApi = new AccountSession();
        registerParams = new RegisterParams();

        // Sets the submit button's starting state once every field exists.
        updateSubmitEnabled();
    }
    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.submit_btn:
            if ( checkInput() ) {
                submit();
            }
            break;
        case R.id.close_pic_phone:
            phoneEdit.setText( null );
            break;
        case R.id.get_ck_code_btn:
            // The countdown starts before the request and does not depend on whether the request
            // succeeds.
            countDownTimer.start();
            // The old code is cleared, so a code from an earlier request cannot be submitted with
            // the new one.
            codeEdit.setText( null );

            sendCode();
            break;
        default:
            break;
        }
    }
    /**
     * Example in normal mode: the first tap has tag "send", so requestCode runs, the tag becomes
     * "resend" and lastPhone is stored. A second tap with the same phone and a non-empty send id
     * calls resendCode. A tap after editing the phone requests a new code. Pay-password mode
     * ignores lastPhone.
     */
    private void sendCode() {
        String tag = (String) sendCodeBtn.getTag();
        String phone = phoneEdit.getText().toString();
        if (fromPayPwd) {
            // registerParams is assigned in initData before any click can reach this method. An
            // empty send id forces a fresh request even when the tag is "resend".
            if ( "send".equals( tag ) || (registerParams != null && TextUtils.isEmpty( registerParams
                    .getSendId() )) ) {                    // 没有生成验证码，重新获取一次
                    requestCode();
                    sendCodeBtn.setTag( "resend" );
            } else if("resend".equals( tag )) {
                resendCode();
            }
        } else {
            if ( "send".equals( tag ) || (registerParams != null && TextUtils.isEmpty( registerParams
                    .getSendId() )) || ! phone.equals( lastPhone )) {   
                requestCode();
                sendCodeBtn.setTag( "resend" );
                lastPhone = phoneEdit.getText().toString();     
            } else if("resend".equals( tag )) {
                resendCode();
            }
        }
    }
    /**
     * 1.发送手机验证码
     */
    private void requestCode() {
        String phone = phoneEdit.getText().toString();
        if (fromPayPwd) {
            AccountInfo accountInfo = BaseApplication.getInstance().getLoginUser();
            // The typed phone is replaced, because the input is hidden in pay-password mode.
            phone = accountInfo.getPhone();
        }
        // The same value 2 is passed to verifySmsCode in resendCode.
        appApi.requestSmsCode( phone, 
                2, new ForgetPwdSendCallback(
                        this ), TAG );
    }
    /**
     * 2.重新发送手机验证码
     */
    private void resendCode() {
        String phone = phoneEdit.getText().toString();
        if (fromPayPwd) {
            phone = BaseApplication.getInstance().getLoginUser().getPhone();
        }
        // A resend goes through verifySmsCode, using the send id from the earlier request.
        appApi.verifySmsCode( phone, registerParams.getSendId() ,
               2, 
                new ForgetPwdResendCallback(
                        this ), TAG );
    }
    /**
     * Pay-password mode skips the phone check. Otherwise, in order: the phone must be non-empty
     * and valid, the code must be exactly 6 digits, and a send id must exist. For example,
     * "12345a" or "12345" fails and "123456" passes. The first failure shows a toast and returns
     * false.
     */
    private boolean checkInput() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (fromPayPwd) {
            if (TextUtils.isEmpty( code )) {
                ToastUtil.showToast( context, R.string.error_valid_code_empty );
                codeEdit.requestFocus();
                return false;
            } else if (! TextUtils.isDigitsOnly( code ) || code.length() != 6) {
                codeEdit.requestFocus();
                ToastUtil.showToast( context, R.string.error_valid_code );
                return false;
            } else if (TextUtils.isEmpty( registerParams.getSendId() )) {
                ToastUtil.showToast( context, R.string.error_get_code_first );
                return false;
            }
        } else { 
            if (TextUtils.isEmpty( phone ) || ! ToastUtil.isValidPhone( phone )) {
                phoneEdit.requestFocus();
                ToastUtil.showToast( context, R.string.error_phone );
                return false;
            } else if (TextUtils.isEmpty( code )) {
                ToastUtil.showToast( context, R.string.error_valid_code_empty );
                codeEdit.requestFocus();
                return false;
            } else if (! TextUtils.isDigitsOnly( code ) || code.length() != 6) {
                codeEdit.requestFocus();
                ToastUtil.showToast( context, R.string.error_valid_code );
                return false;
            } else if (TextUtils.isEmpty( registerParams.getSendId() )) {
                ToastUtil.showToast( context, R.string.error_get_code_first );
                return false;
            }
        }
        return true;
    }
    private void submit() {
        // The typed phone is set first and then overwritten in pay-password mode, so only one
        // source is ever sent.
        registerParams.setPhone( phoneEdit.getText().toString() );
        if (fromPayPwd) {
            registerParams.setPhone( BaseApplication.getInstance().getLoginUser().getPhone() );
        }
        registerParams.setValidCode( codeEdit.getText().toString() );
        // Checks the phone and code pair on the server; ResetPwdCallback handles the result.
        appApi.checkCode(registerParams.getPhone(), registerParams.getValidCode(), new ResetPwdCallback(
                this ), TAG );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, unregisters the SMS observer and drops pending requests, releasing
        // everything initData set up.
        countDownTimer.cancel();
        this.getContentResolver().unregisterContentObserver( smsObserver );
        BaseApplication.getInstance().cancelRequests( TAG );
    }
    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
