/*
 * Confirmation page for a withdrawal. It reads amount, card and type from the intent, shows the
 * amount, the fee and the amount minus the fee, and loads a rules text through BoardRepository. On
 * submit it checks the pay password, RSA-encrypts it with the bundled public key, Base64-encodes
 * it, and posts amount, card, user id, password and type to /order/accountWithdraw.
 * WithdrawRequestCallback then shows the dialog from buildSuccessView or buildFailView, and that
 * dialog's listener decides where to go next.
 */
package com.taldatec.mcard.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountInfo;
import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.R;
import content.BoardRepository;
import content.BoardSource;
import format.TextFormatter;
import net.ApiClient;
import util.Base64Util;
import util.LoadingDialog;
import util.RsaUtil;

import java.io.InputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现详细界面
 */
public class WithdrawalsDetailedActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WithdrawalsDetailedActivity.class.getSimpleName();

    private TextView item1Value, info5, item2Value, item3Value, item4Value;
    private EditText psw;
    private String cardNumber = "";
    private int withdrawType;// 0.余额提现 1.佣金提现

    /**
     * In yuan, from extra_withdrawals_amt, and 0 if the extra is absent. It is sent as its double
     * string, so 100 becomes "100.0".
     */
    double amount;
    BoardSource request;
    String ruleUrl;
    /**
     * Raw JSON of a code-0 reply, set by WithdrawRequestCallback and forwarded by
     * SuccessDialogListener.
     */
    String withdrawResult;
    /**
     * The latest dialog created by showDialog; each call replaces the reference. Both dialog
     * listeners do nothing while it is null.
     */
    Dialog resultDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugtags.onCreate(this);
        withdrawType = getIntent().getIntExtra("extra_withdrawals_type", 0);
        amount = getIntent().getDoubleExtra("extra_withdrawals_amt", 0);
        // This is null if the extra is missing; the empty default above is then replaced by null.
        cardNumber = getIntent().getStringExtra("extra_withdrawals_card");
        setContentView(R.layout.activity_withdrawals_detailed);
        initViews();
        // showBalances writes into views found by initViews, so it must run after it.
        showBalances();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.withdrawals_detailed_title);

        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        item1Value = (TextView) findViewById(R.id.item1v);
        info5 = (TextView) findViewById(R.id.item1info);
        item2Value = (TextView) findViewById(R.id.item2v);
        item3Value = (TextView) findViewById(R.id.item3v);
        item4Value = (TextView) findViewById(R.id.item4v);
        item4Value.setOnClickListener(this);
        psw = (EditText) findViewById(R.id.psw);

        item1Value.setText(getString(R.string.amt_style, amount));
    }

    private void showBalances() {
        AccountInfo account = BaseApplication.getInstance().getLoginUser();
        info5.setText(getString(R.string.withdrawals_detailed_item1info, account.maxWithdrawMoney,
                account.maxCardWithdrawMoney, account.withDrawFee));
        item2Value.setText(getString(R.string.amt_style, account.withDrawFee));
        // Net amount is amount minus fee. For example, 100 with a fee of 2 shows 98, formatted
        // with amt_style_big and TextFormatter.
        item3Value.setText(new TextFormatter(null).format(getString(R.string.amt_style_big, amount - account.withDrawFee)));
        requestDetails();
    }

    /**
     * 请求说明内容
     */
    private void requestDetails() {
        request = new BoardRepository();
        // One rules request is sent per onCreate.
        request.loadRules(new CardDetailCallback(this), TAG);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit:
                String payPasswrod = psw.getText().toString().trim();
                if (payPasswrod == null || payPasswrod.length() == 0) {
                    Toast.makeText(WithdrawalsDetailedActivity.this, "请输入支付密码", 3000).show();
                    break;
                }
                // This is only a lower bound: 5 characters are refused, and 6 or more pass.
                if (payPasswrod != null && payPasswrod.length() < 6) {
                    Toast.makeText(WithdrawalsDetailedActivity.this, "请输入6位支付密码", 3000).show();
                    break;
                }

                // Shown before the post; WithdrawRequestCallback dismisses it on every outcome.
                LoadingDialog.show(this, TAG, "", true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("amt", amount + "");
                params.put("bankCardId", cardNumber);
                params.put("userId", BaseApplication.getInstance().getLoginUser().userId);
                try {
                    // The key is read from assets on every submit. If loading or encrypting
                    // throws, the trace is printed and the request is still posted, without a
                    // payPassword entry.
                    InputStream inputStream = BaseApplication.getInstance().getResources().getAssets().open("rsa_public_key.pem");
                    PublicKey key = RsaUtil.loadPublicKey(inputStream);
                    // getBytes() uses the platform default charset.
                    byte[] encryptData = RsaUtil.encrypt(payPasswrod.getBytes(), key);
                    params.put("payPassword", Base64Util.encode(encryptData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("type", withdrawType + "");
                ApiClient.post("/order/accountWithdraw", params, new WithdrawRequestCallback(this),
                        TAG, true);
                break;
            case R.id.item4v:
                // Clicks do nothing until ruleUrl holds text.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, WebActivity.class);
                    mIntent.putExtra("extra_web_url", ruleUrl);
                    // The title extra is a string resource id, an int, not text.
                    mIntent.putExtra("extra_web_title", R.string.home_rule);
                    startActivity(mIntent);
                }
                break;
            default:
                break;
        }

    }

    void showDialog(View view) {
        resultDialog = new Dialog(this, R.style.CustomDialogStyle);
        // requestWindowFeature must be called before content is set, which happens below.
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = resultDialog.getWindow();
        // Removing the decor padding together with MATCH_PARENT width lets the dialog span the
        // full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        resultDialog.setContentView(view);
        // Only touches outside are blocked; moving on is left to the ok listeners.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    /**
     * 提现成功
     */
    final View buildSuccessView() {
        View successDialogView = View.inflate(this, R.layout.dialog_consume_succ, null);
        ((TextView) successDialogView.findViewById(R.id.title)).setText("提现成功");
        successDialogView.findViewById(R.id.ok).setOnClickListener(new SuccessDialogListener(this));

        return successDialogView;
    }

    /**
     * 提现失败
     */
    View buildFailView(String errorMsg, final int code) {
        View faileDialogView = View.inflate(this, R.layout.dialog_consume_fail, null);
        ((TextView) faileDialogView.findViewById(R.id.title)).setText("提现失败");
        // Without a server message, the layout's default reason text stays.
        if (!TextUtils.isEmpty(errorMsg)) {
            ((TextView) faileDialogView.findViewById(R.id.reason)).setText(errorMsg);
        }
        // The code decides whether FailDialogListener returns to HomeActivity.
        faileDialogView.findViewById(R.id.ok).setOnClickListener(new FailDialogListener(this, code));
        return faileDialogView;
    }

}
