/*
 * Second step of a password reset: the user enters a new password twice. onCreate reads the mode
 * extra and the RegisterParams carried in "login_user". On submit, checkInput validates both
 * fields. In normal mode resetPassword is then sent with the carried params and a
 * PwdChangeCallback, and in pay-password mode submitPayPwdChange is called. Requests are tagged
 * with TAG and cancelled in onDestroy.
 */
package com.taldatec.mcard.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import app.account.AppDataApi;
import app.account.RegisterParams;
import app.account.AccountSession;
import util.ToastUtil;

/**
 * 忘记密码第二步 - 输入新密码
 */
public class ForgetPwdSecondActivity extends BaseActivity 
implements View.OnClickListener {
    private static final String TAG = ForgetPwdSecondActivity.class.getSimpleName();
    EditText newPwdEdit;
    EditText reNewPwdEdit;
    Button submitBtn;
    private Context context;
    private RegisterParams registerParams;
    private AppDataApi appApi;
    private boolean fromPayPwd = false;

    /**
     * One watcher instance is shared by both password fields.
     */
    private TextWatcher textWatcher = new NewPwdTextWatcher(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_forget_pwd_second );
        context = this;
        appApi = new AccountSession();
        Intent intent = getIntent();
        if (intent != null) {
            String str = intent.getStringExtra( "extra_forget_pay_pwd" );
            if (! TextUtils.isEmpty( str )) {
                if ("pay_pwd".equals( str )) {
                    // Pay-password mode only applies when the extra is exactly "pay_pwd".
                    fromPayPwd = true;
                }
            }
            // This is null when the extra is missing. submitResetPassword writes into it, so
            // normal mode needs it to be present.
            registerParams = (RegisterParams) intent.getSerializableExtra( 
                    "login_user" );
        }
        initViews();
    }

    private void initViews() {
        this.findViewById( R.id.back_btn ).setOnClickListener( this );
        newPwdEdit = (EditText) this.findViewById( R.id.new_pwd );
        newPwdEdit.addTextChangedListener( textWatcher );
        reNewPwdEdit = (EditText) this.findViewById( R.id.re_new_pwd );
        reNewPwdEdit.addTextChangedListener( textWatcher );
        this.findViewById( R.id.close_pic_new ).setOnClickListener( this );
        this.findViewById( R.id.close_pic_renew ).setOnClickListener( this );

        submitBtn = (Button) this.findViewById( R.id.submit_btn );
        submitBtn.setOnClickListener( this );
        // Both fields are empty when the screen is created, so the button starts disabled.
        submitBtn.setEnabled( ! ( TextUtils.isEmpty( newPwdEdit.getText().toString() ) ||
                TextUtils.isEmpty( reNewPwdEdit.getText().toString() )) );
    }

    @Override
    public void onClick( View v ) {

        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.submit_btn:
            if ( checkInput() ) {
                if (fromPayPwd) {
                    submitPayPwdChange();
                } else {
                    submitResetPassword();
                }
            }
            break;
        case R.id.close_pic_new:
            newPwdEdit.setText( null );
            break;
        case R.id.close_pic_renew:
            reNewPwdEdit.setText( null );
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request tagged TAG after the screen is gone.
        BaseApplication.getInstance().cancelRequests( TAG );
    }
    /**
     * The checks run in order: the new password is non-empty, its length is from 6 to 32
     * inclusive, then the confirmation matches it exactly. For example, "abc12" (5 characters)
     * gives the length error, and "abc123" with "abc124" gives the re-input error.
     */
    private boolean checkInput() {
        String newPwd = newPwdEdit.getText().toString();
        String reNewPwd = reNewPwdEdit.getText().toString();
        if (TextUtils.isEmpty( newPwd )) {
            newPwdEdit.requestFocus();
            ToastUtil.showToast( context, R.string.error_pwd_empty );
            return false;
        } else if (newPwd.length() < 6 || newPwd.length() > 32) {
            newPwdEdit.requestFocus();
            ToastUtil.showToast( context, R.string.error_pwd_length );
            return false;
        } else if (TextUtils.isEmpty( reNewPwd )
                || ! reNewPwd.equals( newPwd ) ) {
            reNewPwdEdit.requestFocus();
            ToastUtil.showToast( context, R.string.error_pwd_reinput );
            return false;
        }
        return true;
    }
    private void submitResetPassword() {
        // Only the password is added here; the other values are sent as they arrived in the extra.
        registerParams.setPassword( newPwdEdit.getText().toString() );
        appApi.resetPassword(registerParams, new PwdChangeCallback(
                this ), TAG );
    }

    private void submitPayPwdChange() {
       
    }
}
