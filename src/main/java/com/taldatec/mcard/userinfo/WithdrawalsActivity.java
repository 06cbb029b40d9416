/*
 * Withdrawal entry page for either the balance (type 0) or the commission (type 1), chosen by the
 * extra_withdrawals_type extra. Each onResume starts the account refresh and the bound-card query,
 * and the loading dialog closes only when accountState and cardState are both END. showAccountInfo
 * picks the balance and the minimum for the type. onClick checks the amount against balance, card,
 * minimum, per-withdrawal maximum and dayLimit, in that order, before opening
 * WithdrawalsDetailedActivity.
 */
package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountApiImpl;
import app.account.AccountInfo;
import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import util.LoadingDialog;

/**
 * 提现页面
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WithdrawalsActivity.class.getSimpleName();
    /**
     * Re-read from BaseApplication on each resume and after a successful request; onClick takes
     * maxWithdrawMoney from it.
     */
    AccountInfo accountInfo;
    private TextView balanceText;
    private TextView infoText;

    /**
     * Unit: yuan
     */
    private double balance;
    /**
     * Daily limit, shown in the info text and checked last in onClick. Nothing in this class
     * assigns it, so it holds 0.0 until another class in the package sets it.
     */
    double dayLimit;

    private int withdrawalType; // 0:balance; 1:commission

    TextView bankNameText, bankNoText;
    EditText amountInput;
    /**
     * Stays empty until a bound card is known. Submitting while it is empty shows an error and
     * closes the page.
     */
    String cardNumber = "";
    AccountApiImpl withdrawManager;

    /**
     * The two states track the account load and the card load of the current resume cycle: INIT,
     * then ING, then END, then back to INIT.
     */
    LoadState accountState = LoadState.INIT;
    LoadState cardState = LoadState.INIT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugtags.onCreate(this);
        // Read before initViews, because initViews picks the title by this type.
        withdrawalType = getIntent().getIntExtra("extra_withdrawals_type", 0);
        setContentView(R.layout.activity_withdrawals);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        accountInfo = BaseApplication.getInstance().getLoginUser();
        // With no logged-in user the page closes without starting any request.
        if (accountInfo == null) {
            finish();
        } else {
            LoadingDialog.show(this, TAG, "");
            // Both states are marked ING before either request is sent, so both loads belong to
            // this cycle.
            accountState = LoadState.ING;
            cardState = LoadState.ING;
            fetchData(accountInfo.getUserId());
            loadBankInfo(accountInfo.getUserId());
        }
    }

    /**
     * 绑定的银行卡信息
     */
    private void loadBankInfo(String userId) {
        withdrawManager.queryBindCards(userId, new BankInfoCallback(this), TAG);
    }


    @Override
    protected void onRequestSuccess() {
        accountState = LoadState.END;
        // Re-read from BaseApplication instead of reusing the field before it is displayed.
        accountInfo = BaseApplication.getInstance().getLoginUser();
        showAccountInfo(accountInfo);
        hideLoadingIfDone();
    }

    @Override
    protected void onRequestFailure() {
        accountState = LoadState.END;
        hideLoadingIfDone();
    }

    /**
     * Dismisses the dialog and returns both states to INIT once the account and card loads have
     * ended, so the next onResume starts a new cycle.
     */
    final void hideLoadingIfDone() {
        if (accountState == LoadState.END && cardState == LoadState.END) {
            LoadingDialog.dismiss();
            accountState = LoadState.INIT;
            cardState = LoadState.INIT;
        }
    }

    private void initViews() {
        if (withdrawalType == 0) {
            ((TextView) findViewById(R.id.bar_title)).setText(R.string.activity_withdrawals_title_balance);
        } else {
            ((TextView) findViewById(R.id.bar_title)).setText(R.string.activity_withdrawals_title_commission);
        }
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        balanceText = (TextView) findViewById(R.id.item1);
        infoText = (TextView) findViewById(R.id.item1info);
        bankNameText = (TextView) findViewById(R.id.bankName);
        bankNoText = (TextView) findViewById(R.id.bankNO);
        amountInput = (EditText) findViewById(R.id.amt);
        amountInput.addTextChangedListener(new AmountWatcher(this));

        // Created in initViews, which onCreate runs before any onResume, so loadBankInfo always
        // finds it set.
        withdrawManager = new AccountApiImpl();
    }

    void showAccountInfo(AccountInfo accountInfo) {
        if (this.withdrawalType == 0) {
            // The same field is displayed and used by onClick. For example, type 1 with
            // commissionMoney 50.0 refuses an amount of 60.
            this.balance = accountInfo.accountMoney;
            balanceText.setText(getString(R.string.activity_withdrawals_balance_amt, balance));
        } else {
            this.balance = accountInfo.commissionMoney;
            balanceText.setText(getString(R.string.activity_withdrawals_commission_amt, balance));
        }

        // The minimum comes from the login user in BaseApplication, not from the accountInfo
        // argument.
        double minLimit;
        if (0 == this.withdrawalType) {
            minLimit = BaseApplication.getInstance().getLoginUser().minWithdrawMoney;
        } else {
            minLimit = BaseApplication.getInstance().getLoginUser().minCommissionWithdrawMoney;
        }
        // maxWithdrawMoney and withDrawFee are shared by both types; dayLimit shows whatever value
        // it holds at this moment.
        infoText.setText(getString(R.string.activity_withdrawals_amt_info, minLimit, accountInfo
                        .maxWithdrawMoney,
                dayLimit, accountInfo.withDrawFee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit:
                // Checks run in order, and the first failing one shows a toast and stops. For
                // example, 0.5 with balance 100 and minimum 1 passes the balance and card checks
                // but fails the minimum.
                String amountString = amountInput.getText().toString().trim();
                if (amountString == null || amountString.length() == 0) {
                    Toast.makeText(WithdrawalsActivity.this, "请输入提取金额", 3000).show();
                    break;
                }
                double amount = 0;
                try {
                    // Any text Double accepts is taken, so "1e2" reads as 100.0. Text such as
                    // "abc" stops here with a toast.
                    amount = Double.parseDouble(amountString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawalsActivity.this, "请输入有效金额", 3000).show();
                    break;
                }

                // An amount equal to the balance is allowed.
                if (balance < amount) {
                    Toast.makeText(WithdrawalsActivity.this, "余额不足", 3000).show();
                    break;
                }
                // A missing card closes the page instead of only refusing the submit.
                if (cardNumber == null || cardNumber.length() == 0) {
                    Toast.makeText(WithdrawalsActivity.this, "数据异常,请重试", 3000).show();
                    finish();
                    break;
                }
                double minLimit;
                if (0 == this.withdrawalType) {
                    minLimit = BaseApplication.getInstance().getLoginUser().minWithdrawMoney;
                } else {
                    minLimit = BaseApplication.getInstance().getLoginUser().minCommissionWithdrawMoney;
                }
                if (minLimit > amount) {
                    Toast.makeText(WithdrawalsActivity.this, "最小提现额度为" + minLimit + "元", 3000)
                            .show();
                    break;
                }

                // Equal to the maximum passes; only strictly larger amounts are refused.
                if (amount > accountInfo.maxWithdrawMoney) {
                    Toast.makeText(WithdrawalsActivity.this, "单笔最大提现额度为" + accountInfo.maxWithdrawMoney + "元",
                            3000).show();
                    break;
                }

                Log.d("TEST", "dayCardLimit = " + dayLimit);
                // dayLimit is used as it stands; while it is 0.0, every positive amount stops
                // here.
                if (amount > dayLimit) {
                    Toast.makeText(WithdrawalsActivity.this,
                            "当日剩余可提现额度为" + dayLimit + "元", 3000).show();
                    break;
                }
                // Started without a request code, so this page stays beneath the detail page.
                Intent intent = new Intent(this, WithdrawalsDetailedActivity.class);
                intent.putExtra("extra_withdrawals_amt", amount);
                intent.putExtra("extra_withdrawals_card", cardNumber);
                intent.putExtra("extra_withdrawals_type", withdrawalType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 65282 with RESULT_OK passes the result up and closes this page; every
        // result still reaches the base class.
        if (requestCode == 65282 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
