/*
 * Runs the card payment form: it requires a logged-in user, preselects the first bound card, lets
 * the user pick another in SelectBankActivity, requests a check code, then submits the payment.
 * One OrderInfo, consumeRequest, is filled step by step and shared by every request. The helper
 * watcher, callback and listener classes read and write the package-visible fields, and the apply
 * button's tag, "send" or "resend", carries the check-code state between clicks and callbacks.
 */
package com.taldatec.mcard.consume;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import util.Logger;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import app.account.AccountApiImpl;
import app.account.AccountInfo;
import app.account.CreditCard;
import app.account.CreditCardPayment;
import app.account.OrderInfo;
import app.account.SessionStore;

import net.ResultCallback;

import util.CodeCountDownTimer;
import util.LoadingDialog;
import util.SmsCodeObserver;
import util.ToastUtil;

public class ConsumeActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = ConsumeActivity.class.getSimpleName();
    Context context;
    private AccountInfo currentUser;
    private TextView limitAmtView;
    EditText amountEdit;
    private TextView bankNameView;
    TextView bankNumView;
    EditText secureCodeEdit;
    private TextView phoneView;
    private EditText checkCodeEdit;
    TextView applyButton;
    EditText payPwdEdit;
    TextView submitButton;
    Dialog dialog;
    TextWatcher applyButtonWatcher = new ApplyButtonWatcher(this);
    TextWatcher submitWatcher = new SubmitFormWatcher(this);
    private SmsCodeObserver smsObserver;
    /**
     * Filled in stages: user id in initData, amount and card id in validateAmount, order id by the
     * code callbacks, and check code, CVV and password in validateForm.
     */
    OrderInfo consumeRequest;
    SessionStore consumeService;
    CodeCountDownTimer countDownTimer;
    CreditCard selectedCard;
    private TextView cardAmtLimitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume);
        currentUser = BaseApplication.getInstance().getLoginUser();
        // Without a user id the activity closes before any views, watchers or requests are set up.
        if (null == currentUser || TextUtils.isEmpty(currentUser.getUserId())) {
            finish();
            return;
        }
        initViews();
        initData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.consume_title);
        limitAmtView = (TextView) findViewById(R.id.limit_amt);
        amountEdit = (EditText) findViewById(R.id.amt);
        // One submitWatcher goes on five fields, so an edit in any of them re-evaluates the submit
        // button.
        amountEdit.addTextChangedListener(submitWatcher);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankNumView = (TextView) findViewById(R.id.bank_num);
        bankNumView.addTextChangedListener(submitWatcher);
        cardAmtLimitView = (TextView) findViewById(R.id.card_amt_limit);
        secureCodeEdit = (EditText) findViewById(R.id.secur_code);
        secureCodeEdit.addTextChangedListener(submitWatcher);
        phoneView = (TextView) findViewById(R.id.phone);
        checkCodeEdit = (EditText) findViewById(R.id.check_code);
        checkCodeEdit.addTextChangedListener(submitWatcher);
        applyButton = (TextView) findViewById(R.id.apply_consume_btn);
        // The tag starts as "send"; sendCheckCode and the two code callbacks switch it between
        // "send" and "resend".
        applyButton.setTag("send");
        payPwdEdit = (EditText) findViewById(R.id.pay_pwd);
        payPwdEdit.addTextChangedListener(submitWatcher);
        submitButton = (TextView) findViewById(R.id.submit);
    }

    private void initData() {
        context = this;

        consumeRequest = new OrderInfo();
        consumeRequest.setUserId(currentUser.getUserId());
        selectedCard = null;
        consumeService = new CreditCardPayment();
        limitAmtView.setText(context.getString(R.string.consume_max_amt,
            ToastUtil.formatMoney(currentUser.getDayRemainMoney())));
        phoneView.setText(currentUser.getPhone());
        countDownTimer = new CodeCountDownTimer(300000L, 1000L, context, applyButton);
        smsObserver = new SmsCodeObserver(this, new Handler(), checkCodeEdit, "10690000000000");
        // The observer is registered on the SMS content URI with descendant changes included, and
        // onDestroy removes it again.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.bank_view).setOnClickListener(this);
        applyButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadCards();
    }

    private void loadCards() {
        // The callback gets this same instance because it reads the cards from it; onSuccess
        // itself carries no data.
        AccountApiImpl cardSource = new AccountApiImpl();
        cardSource.queryBindCards(BaseApplication.getInstance().getLoginUser().getUserId(),
            new CardListCallback(this, cardSource), logTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            onBackPressed();
            break;

        case R.id.bank_view:
            Intent intent = new Intent(context, SelectBankActivity.class);
            // 43521 is the request code that onActivityResult matches before accepting the chosen
            // card.
            startActivityForResult(intent, 43521);
            break;
        case R.id.submit:
            // validateForm also copies the form values into consumeRequest, so submitConsume sends
            // only what passed validation.
            if (validateForm()) {
                submitConsume();
            }
            break;
        case R.id.apply_consume_btn:
            // validateAmount stores amount and card in the request, so they must pass before any
            // code is requested.
            if (validateAmount()) {
                sendCheckCode();
            }
            break;
        default:
            break;
        }
    }

    private void sendCheckCode() {
        Logger.debug(logTag, "getCkCode");
        String tag = (String) applyButton.getTag();
        // A new code is requested on the first send or while no order id has been returned yet
        if ("send".equals(tag) || (consumeRequest != null
            && TextUtils.isEmpty(consumeRequest.getOrderId()))) {
            requestCheckCode();
            // The tag flips to "resend" right after the request goes out; SendCodeCallback sets it
            // back to "send" if that request fails.
            applyButton.setTag("resend");
        } else if ("resend".equals(tag)) {
            resendCheckCode();
        }
        checkCodeEdit.setText(null);
        countDownTimer.start();
    }

    /**
     * Returns true only for a present, well-formed amount without a bare leading zero that fits
     * both the card's daily limit and the user's remaining day amount; each failure shows its own
     * toast, and success writes amount and card id into consumeRequest.
     */
    private boolean validateAmount() {
        boolean validated = true;
        String strAmount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strAmount)) {
            validated = false;
            amountEdit.requestFocus();
            ToastUtil.showToast(context, R.string.error_consume_amt_null);
        } else if (!ToastUtil.isValidAmount(strAmount)) {
            validated = false;
            amountEdit.requestFocus();
            ToastUtil.showToast(context, R.string.error_consume_amt);
        } else if ('0' == strAmount.charAt(0)
            && (strAmount.length() < 3 || '.' != strAmount.charAt(1))) {
            // Reached when a leading zero is not followed by a dot: "0.5" passes (length 3, second
            // char '.'), while "0", "0." and "012" land here.
            validated = false;
            amountEdit.requestFocus();
            ToastUtil.showToast(context, R.string.error_consume_amt);
        } else {
            double dAmount = Double.parseDouble(strAmount);
            // After the card check, the amount must fit the card's daily limit and then the user's
            // remaining day amount: with limits 5000 and 3000, an amount of 4000 passes the first
            // and fails the second.
            if (null == selectedCard || TextUtils.isEmpty(selectedCard.getId())) {
                validated = false;
                ToastUtil.showToast(context, R.string.error_consume_credit_card);
            } else if (dAmount > selectedCard.getDayCardLimit()) {
                validated = false;
                amountEdit.requestFocus();
                ToastUtil.showToast(context, R.string.error_consume_amt_more_than_card_limit);
            } else if (dAmount > currentUser.getDayRemainMoney()) {
                validated = false;
                amountEdit.requestFocus();
                ToastUtil.showToast(context, R.string.error_consume_amt_more_than_daylimit);
            }
            if (validated) {
                consumeRequest.setAmount(strAmount);
                consumeRequest.setCreditId(selectedCard.getId());
            }
        }
        return validated;
    }

    private void requestCheckCode() {
        ResultCallback sendCodeCallback = new SendCodeCallback(this);
        // submitRegister sends the whole consumeRequest; on success SendCodeCallback stores the
        // returned token as the order id.
        consumeService.submitRegister(consumeRequest, sendCodeCallback, logTag);
    }

    private void resendCheckCode() {
        ResultCallback resendCodeCallback = new ResendCodeCallback(this);
        // Resending uses only the user id and the order id saved by an earlier successful send.
        consumeService.refreshToken(consumeRequest.getUserId(), consumeRequest.getOrderId(), resendCodeCallback, logTag);
    }

    /**
     * Runs validateAmount first, then needs a CVV of three or more characters accepted by
     * isValidCvv and a non-empty pay password; the check code is taken as entered, and all three
     * reach consumeRequest only if everything passed.
     */
    private boolean validateForm() {
        boolean validated = validateAmount();
        if (validated) {
            String secureCode = secureCodeEdit.getText().toString().trim();
            String checkCode = checkCodeEdit.getText().toString().trim();
            String payPwd = payPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(secureCode) || secureCode.length() < 3
                || !ToastUtil.isValidCvv(secureCode)) {
                secureCodeEdit.requestFocus();
                validated = false;
                ToastUtil.showToast(context, R.string.error_consume_cvv);
            } else if (TextUtils.isEmpty(payPwd)) {
                payPwdEdit.requestFocus();
                validated = false;
                ToastUtil.showToast(context, R.string.error_consume_paypwd_null);
            }
            if (validated) {
                consumeRequest.setExtraValue(checkCode);
                consumeRequest.setCvv(secureCode);
                consumeRequest.setPayPassword(payPwd);
            }
        }
        return validated;
    }

    private void submitConsume() {
        // ConsumePayCallback dismisses this loading dialog on both success and failure.
        LoadingDialog.show(this, logTag, "");
        ResultCallback payCallback = new ConsumePayCallback(this);
        consumeService.submitLogin(consumeRequest, payCallback, logTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 43521) {
            // A cancelled pick keeps the current card; the extra key must match the one
            // SelectBankActivity writes.
            if (resultCode == RESULT_OK && null != data) {
                selectedCard = (CreditCard) data.getSerializableExtra("extra_select_credit_card");
                showSelectedCard();
            }
        }
    }

    /**
     * Does nothing without a card; setting bankNumView fires submitWatcher, so the submit button
     * state follows.
     */
    final void showSelectedCard() {
        if (null != selectedCard) {
            bankNameView.setText(selectedCard.getCardName());
            bankNumView.setText(selectedCard.getMaskedCardNo());
            cardAmtLimitView.setText(context.getString(R.string.consume_card_amt_limit,
                ToastUtil.formatMoney(selectedCard.getDayCardLimit())));
            cardAmtLimitView.setVisibility(View.VISIBLE);

        }
    }

    void showResultDialog(View view) {
        dialog = new Dialog(this, R.style.CustomDialogStyle);
        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Zero decor padding plus full width and content height make the dialog span the screen
        // from edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    final View createSuccessView() {
        View view = View.inflate(this, R.layout.dialog_consume_succ, null);
        view.findViewById(R.id.ok).setOnClickListener(new SuccessDialogListener(this));
        return view;
    }

    /**
     * An empty reason keeps the layout's own text; the error code goes to the ok listener, which
     * decides whether the form stays open.
     */
    View createFailView(String reason, int error) {
        View view = View.inflate(this, R.layout.dialog_consume_fail, null);
        if (!TextUtils.isEmpty(reason)) {
            ((TextView) view.findViewById(R.id.reason)).setText(reason);
        }
        view.findViewById(R.id.ok).setOnClickListener(new FailDialogListener(this, error));
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover an onCreate that returned early for lack of a user.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Every request this activity starts passes logTag, so cancelling by that tag covers the
        // card query and all payment calls.
        BaseApplication.getInstance().cancelRequests(logTag);
    }
}
