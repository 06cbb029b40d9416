/*
 * One screen changes either the login password or the payment password, chosen by the
 * extra_reset_pay_pwd intent extra. onCreate sets the mode before initViews, because initViews
 * reads it to pick the title, the hints and whether the forgot-password link is shown. Submitting
 * validates all three fields locally, then calls changeLoginPwd or changePayPwd on an
 * AccountSession with the user id, old and new passwords, and a PwdChangeCallback. Requests are
 * tagged with TAG so onDestroy can cancel any still pending.
 */
package com.taldatec.mcard.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.transaction.DialPhoneListener;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import util.ToastUtil;

public class ReSetPwdActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = ReSetPwdActivity.class.getSimpleName();
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText reNewPwdEdit;
    private AppDataApi passwordService;
    private AccountInfo userInfo;
    /**
     * 如果为true 则是修改支付密码
     */
    private boolean payPwdMode;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        context = this;
        String flag = getIntent().getStringExtra("extra_reset_pay_pwd");
        // Payment mode is set only when the extra equals extra_reset_pay_pwd_value; a missing or
        // different extra leaves the page in login-password mode.
        if ("extra_reset_pay_pwd_value".equals(flag))
            payPwdMode = true;
        initViews();
        loadData();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd);
        reNewPwdEdit = (EditText) findViewById(R.id.re_new_pwd);
        findViewById(R.id.forget_pwd).setOnClickListener(this);

        // The forgot-password link is shown only for the payment password and hidden in login
        // mode.
        if (payPwdMode) {
            ((TextView) findViewById(R.id.bar_title))
                    .setText(R.string.securset_edit_pay_pwd);
            oldPwdEdit.setHint(R.string.securset_pay_old_pwd_hint);
            newPwdEdit.setHint(R.string.securset_pay_new_pwd_hint);
            reNewPwdEdit.setHint(R.string.securset_pay_new_repwd_hint);

            findViewById(R.id.forget_pwd).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.bar_title))
                    .setText(R.string.securset_edit_login_pwd);

            oldPwdEdit.setHint(R.string.securset_old_pwd_hint);
            newPwdEdit.setHint(R.string.securset_new_pwd_hint);
            reNewPwdEdit.setHint(R.string.securset_new_repwd_hint);

            findViewById(R.id.forget_pwd).setVisibility(View.GONE);
        }

        oldPwdEdit.addTextChangedListener(new OldPwdWatcher(this));
        newPwdEdit.addTextChangedListener(new NewPwdWatcher(this));
        reNewPwdEdit.addTextChangedListener(new RePwdWatcher(this));
        // Each close icon clears only its own field by setting that field's text to null.
        findViewById(R.id.close_pic_old).setOnClickListener(this);
        findViewById(R.id.close_pic_new).setOnClickListener(this);
        findViewById(R.id.close_pic_renew).setOnClickListener(this);

        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    private void loadData() {
        BaseApplication app = BaseApplication.getInstance();
        userInfo = app.getLoginUser();
        passwordService = new AccountSession();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.submit_btn:
                if (checkInput()) {
                    submit();
                }
                break;
            case R.id.close_pic_new:
                newPwdEdit.setText(null);
                break;
            case R.id.close_pic_renew:
                reNewPwdEdit.setText(null);
                break;
            case R.id.forget_pwd:
                showForgetPwdDialog();
                break;
            case R.id.close_pic_old:
                oldPwdEdit.setText(null);
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
            finish();
        }
    }

    Dialog forgetPwdDialog;

    /**
     * Builds a new untitled dialog on each call, showing the app_tel number. Cancel is handled by
     * ForgetPwdCancelListener, and ok by DialPhoneListener, which receives the dialog and the
     * phone text view.
     */
    private void showForgetPwdDialog() {

        forgetPwdDialog = new Dialog(this, R.style.CustomDialogStyle);
        forgetPwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(this, R.layout.dialog_paypwd, null);
        TextView phoneText = (TextView) contentView.findViewById(R.id.phone);
        phoneText.setText(getString(R.string.app_tel));
        contentView.findViewById(R.id.cancel).setOnClickListener(
                new ForgetPwdCancelListener(this));
        contentView.findViewById(R.id.ok).setOnClickListener(
                new DialPhoneListener(this, forgetPwdDialog, phoneText));

        Window window = forgetPwdDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 设置dialog宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        forgetPwdDialog.setContentView(contentView);
        // Touches outside the dialog do not dismiss it.
        forgetPwdDialog.setCanceledOnTouchOutside(false);
        forgetPwdDialog.show();
    }

    /**
     * Checks the fields in order and stops at the first failure, focusing that field and showing a
     * toast. Old and new passwords must each be non-empty and 6 to 32 characters long, so a
     * 5-character old password fails with error_pwd_length while a 6-character one passes. The
     * repeat must be non-empty and equal to the new password, which also bounds its length. The
     * new password is not compared with the old one.
     */
    private boolean checkInput() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String reNewerPwd = reNewPwdEdit.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            oldPwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_empty);
            return false;
        } else if (oldPwd.length() < 6 || oldPwd.length() > 32) {
            oldPwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_length);
            return false;
        }

        if (TextUtils.isEmpty(newPwd)) {
            newPwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_empty);
            return false;
        } else if (newPwd.length() < 6 || newPwd.length() > 32) {
            newPwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_length);
            return false;
        }

        if (TextUtils.isEmpty(reNewerPwd) || !newPwd.equals(reNewerPwd)) {
            reNewPwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_reinput);
            return false;
        }

        return true;
    }

    /**
     * Picks the service call from the mode fixed in onCreate; both calls pass a PwdChangeCallback
     * built on this activity.
     */
    private void submit() {
        if (payPwdMode) {
            updatePayPwd();
        } else {
            updateLoginPwd();
        }
    }

    private void updateLoginPwd() {
        // The field texts are read again at submission, so they are the values checkInput has just
        // approved.
        passwordService.changeLoginPwd(userInfo.getUserId(),
                oldPwdEdit.getText().toString(), newPwdEdit.getText()
                        .toString(),
                new PwdChangeCallback(this), TAG);
    }

    private void updatePayPwd() {
        passwordService.changePayPwd(userInfo.getUserId(),
                oldPwdEdit.getText().toString(), newPwdEdit.getText()
                        .toString(), new PwdChangeCallback(this), TAG);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests registered under this class's TAG, the same tag passed to both
        // password calls.
        BaseApplication.getInstance().cancelRequests(TAG);
    }
}
