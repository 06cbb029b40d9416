/*
 * Shows the logged-in user's bound cards. Credit cards appear in a list that the header opens or
 * closes, and the first deposit card appears in its own row. On start it shows a loading dialog,
 * asks the presenter to query bound cards with a CardManageListener, and then at once draws
 * whatever the presenter already holds; the listener redraws through refreshCards once the query
 * succeeds. The add rows open CreditcardAddActivity or DepositcardAddActivity for a result, and
 * any RESULT_OK starts another query.
 */
package com.taldatec.mcard.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import java.util.List;

import app.account.AccountApi;
import app.account.AccountApiImpl;
import app.account.BankCard;
import app.account.CreditCard;
import util.BankIconResolver;
import util.LoadingDialog;

/**
 * 管理银行卡的activity页面
 * 
 */
public class CardManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag shared by the loading dialog, the card query and cancelRequests in onDestroy, so
     * everything this screen starts can be cancelled together.
     */
    private static final String logTag = CardManageActivity.class
            .getSimpleName();
    /**
     * Issues the bound-card query and also holds the resulting lists, which refreshCards reads
     * back through getCards and getSavingCards.
     */
    private AccountApi presenter;
    private Context context;
    private LinearLayout bankListLayout;
    private boolean bankListExpanded = true;
    private ImageView expandArrow;
    private LinearLayout depositCardLayout;
    private boolean fromAuthent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_manage);
        context = this;
        Intent intent = getIntent();
        if (null != intent) {
            fromAuthent = intent.getBooleanExtra("extra_is_from_authent", false);
        }
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_title))
                .setText(R.string.carmanage_title);

        findViewById(R.id.creditCardView).setOnClickListener(this);
        findViewById(R.id.bindCreditCard).setOnClickListener(this);

        expandArrow = ((ImageView) findViewById(R.id.creditCardImage));
        // Serves both as the tap target that opens DepositcardAddActivity and as the container
        // that showDepositCard fills with the card row.
        depositCardLayout = ((LinearLayout) findViewById(R.id.bindDepositCardView));
        depositCardLayout.setOnClickListener(this);

        bankListLayout = (LinearLayout) findViewById(R.id.banklistlayout);
    }

    public void showBankCards(List cards) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null or empty list only hides the arrow; rows already in bankListLayout stay, because
        // removal happens only in the non-empty branch.
        if (cards == null || cards.size() == 0) {
            expandArrow.setVisibility(View.GONE);
        } else {
            expandArrow.setVisibility(View.VISIBLE);
        }

        if (cards != null && cards.size() > 0) {
            bankListLayout.removeAllViews();
            for (int index = 0; index < cards.size(); index++) {
                // The list is raw, so each element must be a CreditCard or the cast throws
                // ClassCastException.
                CreditCard card = (CreditCard) cards.get(index);
                View view = layoutInflater.inflate(R.layout.list_item_card,
                        null, false);
                ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView bankImageView = (ImageView) view.findViewById(R.id.bankImage);
                TextView bankNameView = (TextView) view.findViewById(R.id.bankName);
                TextView cardNumTxtView = (TextView) view.findViewById(R.id.cardNum);
                
                String temName = card.getCardName();
                // The icon is resolved from the name exactly as getCardName returns it, before an
                // empty or literal "null" name is replaced by the other-bank label for display.
                bankImageView.setImageResource(BankIconResolver.resolve(temName));
                if (TextUtils.isEmpty(temName) || "null".equals(temName)) {
                    temName = getString(R.string.carmanage_other_bank);
                }
                bankNameView.setText(temName);
                
                cardNumTxtView.setText(card.getMaskedCardNo());
            
                bankListLayout.addView(view, linearParams);
            }
        }
    }

    /**
     * Draws at most one deposit card: a non-empty list replaces the container's children with a
     * row for element 0, cast to BankCard, while a null or empty list leaves the container
     * untouched and still clickable.
     */
    public void showDepositCard(List cards) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (cards != null && cards.size() > 0) {
            depositCardLayout.removeAllViews();
            depositCardLayout.setClickable(false); // 一旦添加成功，就会禁用添加功能。

            BankCard card = (BankCard) cards.get(0); // 只显示第一张储蓄卡
            View view = layoutInflater.inflate(R.layout.list_item_card,
                    null, false);
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView bankImageView = (ImageView) view.findViewById(R.id.bankImage);
            TextView bankNameView = (TextView) view.findViewById(R.id.bankName);
            TextView cardNumTxtView = (TextView) view.findViewById(R.id.cardNum);
            
            String temName = card.getBankName();
            bankImageView.setImageResource(BankIconResolver.resolve(temName));
            if (TextUtils.isEmpty(temName) || "null".equals(temName)) {
                temName = getString(R.string.carmanage_other_bank);
            }
            bankNameView.setText(temName);
                     
            cardNumTxtView.setText(card.getMaskedBankAccNo());
            depositCardLayout.addView(view, linearParams);
        }
    }

    private void initData() {
        context = this;
        presenter = new AccountApiImpl();

        // 从服务器取数据
        LoadingDialog.show(this, logTag, "");
        fetchCardList();

        // 刷新界面
        setBankListExpanded(bankListExpanded);
        // Runs before the server answers, so the screen first shows whatever lists the presenter
        // holds; the listener redraws after a successful response.
        refreshCards();
    }

    private void fetchCardList() {
        // 从服务器取数据
        presenter.queryBindCards(
                BaseApplication.getInstance().getLoginUser().getUserId(),
                new CardManageListener(this), logTag);
    }

    /**
     * 刷新信用卡和储蓄卡列表
     */
    final void refreshCards() {
        // 信用卡
        List cards = presenter.getCards();
        // Both lists come from the presenter's stored state rather than from parameters, so the
        // same method serves the first draw and CardManageListener's redraw.
        showBankCards(cards);
        // 储蓄卡
        List depositcards = presenter.getSavingCards();
        showDepositCard(depositcards);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        switch (id) {
        case R.id.back_btn:
            finish();
            break;

        case R.id.creditCardView: {
            // Each tap on the credit-card header flips the list; from the initial true state, one
            // tap hides it and shows the pull-down arrow.
            setBankListExpanded(!bankListExpanded);
            break;
        }

        case R.id.bindCreditCard: {
            intent = new Intent();
            intent.setClass(context, CreditcardAddActivity.class);

            // The two request codes are not checked in onActivityResult; any add screen returning
            // RESULT_OK leads to the same re-query.
            startActivityForResult(intent, 65283);
            break;
        }

        case R.id.bindDepositCardView: {
            intent = new Intent();
            intent.setClass(context, DepositcardAddActivity.class);

            startActivityForResult(intent, 65284);
            break;
        }

        default:
            break;
        }

    }

    private void setBankListExpanded(boolean expand) {
        if (expand) {
            bankListLayout.setVisibility(View.VISIBLE);
            expandArrow.setImageResource(R.drawable.pullup);
        } else {
            bankListLayout.setVisibility(View.GONE);
            expandArrow.setImageResource(R.drawable.pulldown);
        }

        bankListExpanded = expand;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other results leave the current lists as they are; only RESULT_OK queries
        // again, and the listener then redraws.
        if (resultCode == Activity.RESULT_OK)
            fetchCardList();
    }

    @Override
    public void finish() {
        if (fromAuthent) {
            setResult(Activity.RESULT_FIRST_USER);  // 从认证页面进入时返回结果
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with logTag, including any card query still in flight.
        BaseApplication.getInstance().cancelRequests(logTag);
    }
}
