/*
 * Sets the first payment password for the logged-in user. The entered password must pass
 * checkInput before submitPayPwd sends it with the user id to AccountSession.setPayPwd. The
 * outcome goes to a PayPwdSetCallback built on this activity. Requests carry TAG so that onDestroy
 * can cancel them, and SecurSetActivity starts this page for result and refreshes its label on an
 * OK result.
 */
package com.taldatec.mcard.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import util.ToastUtil;

/**
 * 设置支付密码
 */
public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SetPayPwdActivity.class.getSimpleName();
    private EditText pwdEdit;
    private EditText repwdEdit;
    private AppDataApi passwordService;
    private BaseApplication app;
    AccountInfo userInfo;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        initViews();
        loadData();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.securset_set_pay_pwd);
        // 密码输入框
        pwdEdit = (EditText) findViewById(R.id.pwd);

        repwdEdit = (EditText) findViewById(R.id.repwd);
        findViewById(R.id.close_pic_pwd).setOnClickListener(this);
        findViewById(R.id.close_pic_repwd).setOnClickListener(this);

        pwdEdit.addTextChangedListener(new PayPwdWatcher(this));
        repwdEdit.addTextChangedListener(new RepayPwdWatcher(this));

        ((TextView) findViewById(R.id.btn)).setOnClickListener(this);
    }

    /**
     * context is assigned here after initViews, but it is only read when checkInput runs on a
     * click, and loadData has finished by then.
     */
    private void loadData() {
        app = BaseApplication.getInstance();
        userInfo = app.getLoginUser();
        passwordService = new AccountSession();
        context = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.close_pic_pwd:
                pwdEdit.setText(null);
                break;
            case R.id.close_pic_repwd:
                repwdEdit.setText(null);
                break;
            case R.id.btn:
                if (checkInput())
                    submitPayPwd();
                break;
            default:
                break;
        }
    }

    /**
     * The password must be non-empty and 6 to 32 characters long, so 33 characters fails with
     * error_pwd_length. The repeat must be non-empty and equal to it. The first field that fails
     * gets focus and a toast.
     */
    private boolean checkInput() {
        String pwd = pwdEdit.getText().toString();
        String repwd = repwdEdit.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            pwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_empty);
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 32) {
            pwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_length);
            return false;
        }

        if (TextUtils.isEmpty(repwd) || !repwd.equals(pwd)) {
            repwdEdit.requestFocus();
            ToastUtil.show(context, R.string.error_pwd_reinput);
            return false;
        }

        return true;
    }

    private void submitPayPwd() {
        // Only the first field is sent; the repeat field exists just for the equality check.
        passwordService.setPayPwd(userInfo.getUserId(), pwdEdit.getText().toString(),
                new PayPwdSetCallback(this), TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests registered under TAG, the tag given to setPayPwd.
        BaseApplication.getInstance().cancelRequests(TAG);
    }
}
