/*
 * Shows the three-step verification progress: real-name check, binding bank cards, and setting a
 * pay password. initData requires a login, then shows a loading dialog and calls fetchData. It
 * renders the cached user at once through refreshStatus, and renders again in onRequestSuccess.
 * refreshStatus turns the status codes into images, texts, enabled states and a tag on the first
 * button, and onClick uses that tag. When a launched step returns RESULT_OK or RESULT_FIRST_USER,
 * the data is fetched again, which leads back to refreshStatus.
 */
package com.taldatec.mcard.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.cardmanager.CardManageActivity;
import com.taldatec.mcard.transaction.DialPhoneListener;
import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import util.LoadingDialog;

/**
 * 身份认证流程
 */
public class AuthenStepActivity extends BaseActivity 
implements View.OnClickListener {
    /**
     * Key passed to LoadingDialog.show for this screen.
     */
    private static final String TAG = AuthenStepActivity.class.getSimpleName();

    /**
     * The contact dialog built in showDialog; DialPhoneListener also receives it.
     */
    Dialog dialog;
    private TextView idenBtn;
    private TextView bankBtn;
    private TextView payPwdBtn;
    private ImageView firstPic;
    private ImageView secondPic;
    private ImageView thirdPic;

    private TextView idenText;

    private Context context;
    private AccountInfo accountInfo;
    private AppDataApi appApi;
    @SuppressWarnings( "unused")
    private String pendingTag = null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_authen_step );
        initViews();
        initData();
    }

    private void initViews() {
        this.findViewById( R.id.back_btn ).setOnClickListener( this );
        ((TextView) this.findViewById( R.id.bar_title )).setText( R.string.authent_account_title );

        idenBtn = (TextView) this.findViewById( R.id.iden_btn );
        idenBtn.setOnClickListener( this );
        bankBtn = (TextView) this.findViewById( R.id.bank_btn );
        bankBtn.setOnClickListener( this );
        // The bank step starts disabled and is only enabled by refreshStatus when the real-name
        // status is 1.
        bankBtn.setEnabled( false );
        payPwdBtn = (TextView) this.findViewById( R.id.pay_pwd_btn );
        payPwdBtn.setOnClickListener( this );

        firstPic = (ImageView) this.findViewById( R.id.first_pic );
        secondPic = (ImageView) this.findViewById( R.id.second_pic );
        thirdPic = (ImageView) this.findViewById( R.id.third_pic );

        idenText = (TextView) this.findViewById( R.id.iden_tv );
    }
    private void initData() {
        context = this;
        appApi = new AccountSession();
        // With no login user, the method returns before any fetch or refresh, so the views keep
        // their initial state.
        accountInfo = BaseApplication.getInstance().checkLogin( this );
        if (accountInfo == null) return;

        LoadingDialog.show( this, TAG, "" );
        // The fetch is started before refreshStatus, so the cached values are shown while the
        // request runs; onRequestSuccess then renders the fetched state.
        fetchData( accountInfo.getUserId() );
        refreshStatus();
    }

    private void refreshStatus() {
        // Re-reads the application's current login user instead of reusing the field, so each
        // refresh uses the latest stored values.
        accountInfo = BaseApplication.getInstance().getLoginUser();

        // 1实名认证   
        if (accountInfo.getRealNameStatus() == 0) { // 未实名

            // onClick reads this tag to decide what a tap on the first button does.
            idenBtn.setTag( "btn_tag_anthent_init" );
            firstPic.setImageResource( R.drawable.verify_b1 );
            idenBtn.setText( R.string.authent_realname_go );
            idenBtn.setBackgroundResource( R.drawable.mobo_btn_corners_m_orange_selector );
            idenText.setTextColor( getResources().getColor( R.color.font_color_grey ));
            idenText.setText( R.string.authent_realname_explain );
            idenBtn.setEnabled( true );
        } else if (accountInfo.getRealNameStatus() == 1) { //成功

            idenBtn.setTag( "btn_tag_anthent_ok" );
            firstPic.setImageResource( R.drawable.verify_b4 );
            idenBtn.setText( R.string.authent_complete_ok );
            idenText.setTextColor( getResources().getColor( R.color.font_color_grey ));
            idenText.setText( R.string.authent_realname_explain );
            idenBtn.setEnabled( false );

            // This is the only place the bank button is enabled; step 2 below disables it again
            // once both cards are bound.
            bankBtn.setEnabled( true );
        } else if (accountInfo.getRealNameStatus() == 2) { // 失败

            idenBtn.setTag( "btn_tag_anthent_fail" );
            firstPic.setImageResource( R.drawable.verify_b5 );
            idenBtn.setText( R.string.authen_contact_customer );
            idenBtn.setBackgroundResource( R.drawable.mobo_btn_corners_m_red_selector );
            idenText.setTextColor( getResources().getColor( R.color.font_color_red ));
            idenText.setText( R.string.authen_contact_customer_explain );
        }

        // 2 绑定储蓄卡/信用卡
        if (accountInfo.getSavingsCardStatus() == 1 && accountInfo.getCreditCardStatus() == 1) {
            secondPic.setImageResource( R.drawable.verify_b4 );
            bankBtn.setText( R.string.authent_bindcard_ok );
            bankBtn.setEnabled( false );
        }

        //3  实名认证+绑定银行卡 成功后，才能设置支付密码
        if (accountInfo.getPayStatus() == 1) {
            thirdPic.setImageResource( R.drawable.verify_b4 );
            payPwdBtn.setText( R.string.authent_set_pay_pwd_ok );
            payPwdBtn.setEnabled( false );
        } else {
            thirdPic.setImageResource( R.drawable.verify_b3 );
            payPwdBtn.setText( R.string.authent_set_pay_pwd_go );
            // The pay-password button is enabled only when all three statuses are 1. For example,
            // real-name 1, savings 1 and credit 0 leaves it disabled.
            if (accountInfo.getRealNameStatus() == 1 && accountInfo.getSavingsCardStatus() == 1
                    && accountInfo.getCreditCardStatus() == 1) {
                payPwdBtn.setEnabled( true );
            } else { // 没有全部成功，无法进入设置支付密码流程
                payPwdBtn.setEnabled( false );
            }
        }
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
        case R.id.back_btn:
            onBackPressed();
            break;
        case R.id.iden_btn:
            // A null or empty tag, or the "ok" tag, falls through with no action.
            String tag = (String) idenBtn.getTag();

            if (TextUtils.isEmpty( tag )) {
                break;
            }
            if ("btn_tag_anthent_init".equals( tag )) {
                // Each step uses its own request code, but onActivityResult ignores the code, so
                // every step that returns the same way triggers the same refetch.
                startActivityForResult( new Intent( context, AuthenIdenActivity.class ), 65285 );
            } else if ("btn_tag_anthent_fail".equals( tag )) {
                showDialog();
            }
            break;
        case R.id.bank_btn:
            Intent intent = new Intent( context, CardManageActivity.class );
            // This flag tells CardManageActivity that it was opened from the verification flow.
            intent.putExtra( "extra_is_from_authent", true );
            startActivityForResult( intent, 65286 ); 
            break;
        case R.id.pay_pwd_btn:
            startActivityForResult( new Intent( context, SetPayPwdActivity.class ), 65287 );
            break;
        default:
            break;
        }
    }
    /**
     * Builds a title-less, full-width dialog that shows the app phone number. Cancel is handled by
     * AuthenStepDismissListener, and OK by DialPhoneListener, which receives the dialog and the
     * number view.
     */
    private void showDialog() {
        dialog = new Dialog( this, R.style.CustomDialogStyle );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        View view = View.inflate( this, R.layout.dialog_paypwd, null );

        TextView tv = (TextView) view.findViewById( R.id.phone );
        tv.setText( this.getString( R.string.app_tel ) );

        view.findViewById( R.id.cancel ).setOnClickListener( new AuthenStepDismissListener(this));
        view.findViewById( R.id.ok ).setOnClickListener( new DialPhoneListener( this, dialog, tv ));

        Window wm = dialog.getWindow();
        WindowManager.LayoutParams lp = wm.getAttributes();

        // The width and height are set on the window attributes before the content is set and the
        // dialog is shown.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.setAttributes( lp );

        dialog.setContentView( view );
        // Touching outside does not close the dialog; only its buttons do.
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRequestSuccess() {
        super.onRequestSuccess();
        // Renders the freshly fetched user after the base class has handled the success.
        refreshStatus();
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only these two result codes trigger a refetch; a cancelled step, RESULT_CANCELED, leaves
        // the screen as it is.
        if (resultCode == Activity.RESULT_FIRST_USER
                || resultCode == Activity.RESULT_OK) {
            fetchData( accountInfo.getUserId() );
        }
    }

}
