/*
 * Shows the user's bound cards in a list and returns the tapped one to the caller. onCreate sets
 * up the views, then initData attaches the adapter and starts the query, and BankListCallback
 * fills the adapter through the package-visible cardSource and bankAdapter. A tap puts the chosen
 * item into the result under the key ConsumeActivity reads and then finishes; leaving by back sets
 * no result.
 */
package com.taldatec.mcard.consume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import adapters.BankListAdapter;

import app.account.AccountApi;
import app.account.AccountApiImpl;

public class SelectBankActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {
    private static final String logTag = SelectBankActivity.class.getSimpleName();
    private Context context;
    private ListView bankListView;
    AccountApi cardSource;
    BankListAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.select_bank_title);
        bankListView = (ListView) findViewById(R.id.list);
    }

    private void initData() {
        context = this;
        cardSource = new AccountApiImpl();
        bankAdapter = new BankListAdapter(context);
        // The adapter starts empty and is bound before the query runs, so the callback only has to
        // set items and notify.
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(this);
        loadBanks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without an item are ignored and the screen stays open.
        if (null != bankAdapter.getBank(position)) {
            Intent intentData = new Intent();
            intentData.putExtra("extra_select_credit_card", bankAdapter.getBank(position));
            setResult(RESULT_OK, intentData);
            finish();
        }
    }

    private void loadBanks() {
        // The query uses the logged-in user's id and is tagged with logTag, so onDestroy can
        // cancel it by that tag.
        BankListCallback loadCallback = new BankListCallback(this);
        cardSource.queryBindCards(BaseApplication.getInstance().getLoginUser().getUserId(),
            loadCallback, logTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag that loadBanks used.
        BaseApplication.getInstance().cancelRequests(logTag);
    }
}
