/*
 * Collects the user's real name and ID card number for identity verification and sends them to the
 * account service. When the submit button is tapped, the input is checked first. Then both values
 * are written into the logged-in user's AccountInfo and sent through fetchAccountInfo with an
 * AuthenIdenCallback, while a loading indicator is shown. Every request is tagged with TAG, so
 * onDestroy can cancel whatever is still pending for this screen.
 */
package com.taldatec.mcard.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import util.ToastUtil;

/**
 * 身份认证-填写身份信息
 */
public class AuthenIdenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared key for the loading indicator, the outgoing request and the cancellation in
     * onDestroy; all three must use the same value.
     */
    private static final String TAG = AuthenIdenActivity.class.getSimpleName();
    EditText nameEdit;
    Context context;
    ImageView closeIdImage;
    EditText identityEdit;
    View submitBtn;

    private AppDataApi appApi;
    AccountInfo accountInfo;
    /**
     * A single watcher instance is registered on both the name and ID fields, so it is notified of
     * edits in either one.
     */
    private TextWatcher textWatcher = new AuthenIdenInputWatcher(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_authen_identity );
        context = this;
        initViews();
        initData();
    }

    private void initViews() {
        this.findViewById( R.id.back_btn ).setOnClickListener( this );
        ((TextView) this.findViewById( R.id.bar_title ))
                .setText( R.string.authent_account_title );

        identityEdit = (EditText) this.findViewById( R.id.identity );
        identityEdit.addTextChangedListener( textWatcher );
        nameEdit = (EditText) findViewById( R.id.name );
        nameEdit.addTextChangedListener( textWatcher );
        closeIdImage = (ImageView) this.findViewById( R.id.close_id_image );
        // The clear icon starts hidden; tapping it empties only the ID field, through onClick.
        closeIdImage.setVisibility( View.GONE );
        closeIdImage.setOnClickListener( this );

        submitBtn = findViewById( R.id.submit_btn );
        submitBtn.setOnClickListener( this );
    }
    private void initData() {
        appApi = new AccountSession();
        // submitForm writes straight into this object, so a login user must be present before
        // submit is tapped.
        accountInfo = BaseApplication.getInstance().getLoginUser();
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
        case R.id.back_btn:
            onBackPressed();
            break;
        case R.id.close_id_image:
            identityEdit.setText( null );
            break;
        case R.id.submit_btn:
            // The request is only sent when every check in checkInput passes; on failure the user
            // stays on the form with a toast.
            if (checkInput()) {
                submitForm();
            }
            break;
        default:
            break;
        }
    }

    /**
     * The checks run in a fixed order: name empty, ID empty, then ID format. Only the first
     * failure is reported, by focusing its field and showing a toast. For example, an empty name
     * with ID "abc" shows only the name error.
     */
    private boolean checkInput() {
        // Only the ID is trimmed before it is checked; the name is checked as typed.
        String idStr = identityEdit.getText().toString().trim();

        if (TextUtils.isEmpty( nameEdit.getText().toString() ) ) {     
            nameEdit.requestFocus();
            ToastUtil.showToast( context, R.string.authent_account_error_real_name );
        } else if (TextUtils.isEmpty( idStr )) {
            identityEdit.requestFocus();
            ToastUtil.showToast( context, R.string.authent_account_error_idcard_null );
        } else if (! ToastUtil.isValidIdCard( idStr )) {
            identityEdit.requestFocus();
            ToastUtil.showToast( context, R.string.authent_account_error_idcard );
        } else {
            return true;
        }
        return false;
    }

    private void submitForm() {
        accountInfo.setUserName( nameEdit.getText().toString() );
        accountInfo.setIdCard(identityEdit.getText().toString() );
        // The loading indicator is shown before the request starts and is keyed by TAG, like the
        // request itself.
        this.showLoading( TAG,getString( R.string.authen_iden_toast ));
        appApi.fetchAccountInfo( accountInfo, new AuthenIdenCallback(
                this ), TAG );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request tagged TAG once this screen is destroyed.
        BaseApplication.getInstance().cancelRequests( TAG );
    }

}
