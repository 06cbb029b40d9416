/*
 * Shows how far the logged-in user is toward the big-money credit conditions: a money target and a
 * people target, with the progress made and what is still left for each. Each onResume sends a
 * status request, and BigMoneyCreditCallback is given the activity, presumably to fill the four
 * fields and set loaded. refreshUi then redraws all amounts and switches between a "not met"
 * layout and a "met" layout that offers the apply button. The bar button and apply both open a
 * service-phone dialog, which is kept in the dialog field so BigMoneyDismissListener can close it.
 */
package com.taldatec.mcard.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.commissionreward.ShareActivity;
import com.taldatec.mcard.consume.ConsumeActivity;

import java.util.HashMap;

import format.TextFormatter;
import net.ApiClient;
import util.LoadingDialog;

public class BigMoneyCreditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BigMoneyCreditActivity.class.getSimpleName();

    /**
     * One formatter is reused for every styled line that refreshUi writes.
     */
    private TextFormatter formatter = new TextFormatter(null);
    /**
     * Targets and progress start at Java's defaults of 0 and 0.0, which is what the first
     * refreshUi draws.
     */
    double moneyTarget;
    int peopleTarget;
    double moneyOk;
    int peopleOk;
    /** Set once a status reply has filled the four fields; until then apply is not offered. */
    boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigmoney_credit);

        bindViews();
        // The loading dialog is registered under TAG; closing it is left to the code that handles
        // the status reply.
        LoadingDialog.show(this, TAG, "");
        // Nothing is loaded yet, so this first draw shows the "not met" state until the status
        // arrives.
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the progress each time the user comes
        // back, for example from ConsumeActivity or ShareActivity.
        queryCreditStatus();
    }

    private void bindViews() {
        this.findViewById(R.id.back_btn).setOnClickListener(this);
        TextView title = (TextView) this.findViewById(R.id.bar_title);
        title.setText(R.string.bigmoney_bar_title);
        TextView edit = (TextView) this.findViewById(R.id.bar_edit);
        edit.setText(R.string.bigmoney_bar_edit);
        edit.setOnClickListener(this);

        // btn_view starts visible and is hidden only by the "met" branch of refreshUi.
        this.findViewById(R.id.btn_view).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.consume)).setOnClickListener(this);
        ((TextView) findViewById(R.id.invite)).setOnClickListener(this);
        ((TextView) findViewById(R.id.apply)).setOnClickListener(this);
    }

    private void queryCreditStatus() {
        HashMap params = new HashMap<>();
        // The request carries only the logged-in user's id, so a login user must exist before this
        // screen opens.
        params.put("userId", BaseApplication.getInstance().getLoginUser().userId);

        // TAG is passed with the request, which ties it to this screen's tag.
        ApiClient.request("/user/queryCreditCardStatus/", params, new BigMoneyCreditCallback(this), TAG);
    }

    final void refreshUi() {
        TextView moneyTarget_ = (TextView) this.findViewById(R.id.money);
        // moneyTarget is passed as a double and peopleTarget as a string, so the format strings
        // must take those argument types.
        moneyTarget_.setText(getString(R.string.bigmoney_condition_info2, moneyTarget));
        TextView peopleTarget_ = (TextView) this.findViewById(R.id.people);
        peopleTarget_.setText(getString(R.string.bigmoney_condition_info3, "" + peopleTarget));
        TextView peopleOk_ = (TextView) this.findViewById(R.id.people_ok);
        peopleOk_.setText(formatter.format(getString(R.string.bigmoney_format_people, "" + peopleOk)));
        // Remainders are clamped at 0. With peopleTarget 3 and peopleOk 5, 3 - 5 = -2 becomes 0,
        // so "people left" never shows a negative count.
        int peopleLeft = peopleTarget - peopleOk;
        if (peopleLeft < 0) {
            peopleLeft = 0;
        }
        TextView peopleNo_ = (TextView) this.findViewById(R.id.people_no);
        peopleNo_.setText(formatter.format(getString(R.string.bigmoney_format_people, "" + peopleLeft)));
        // Same clamp for money: a target of 5000 with 6200 spent gives -1200, shown as 0. A target
        // of 5000 with 4800 spent leaves 200, so the "not met" branch runs.
        double moneyLeft = moneyTarget - moneyOk;
        if (moneyLeft < 0) {
            moneyLeft = 0;
        }
        TextView moneyOk_ = (TextView) this.findViewById(R.id.consume_ok);
        moneyOk_.setText(formatter.format(getString(R.string.bigmoney_format_money, moneyOk)));
        TextView moneyNo_ = (TextView) this.findViewById(R.id.consume_no);
        moneyNo_.setText(formatter.format(getString(R.string.bigmoney_format_money, moneyLeft)));
        // The "met" state needs a loaded status and both remainders exactly 0, which the clamps
        // guarantee once progress reaches or passes each target.
        if (!loaded || moneyLeft != 0 || peopleLeft != 0) {
            // "Not met": the action buttons stay visible, apply is hidden, and the remaining
            // amounts are drawn in black.
            this.findViewById(R.id.btn_view).setVisibility(View.VISIBLE);

            TextView apply = (TextView) findViewById(R.id.apply);
            apply.setVisibility(View.GONE);
            ImageView image = (ImageView) findViewById(R.id.apply_state_image);
            image.setImageResource(R.drawable.no_manzu);
            TextView toast = (TextView) findViewById(R.id.apply_toast);
            toast.setText(R.string.bigmoney_state_info1);
            TextView consumeNo = (TextView) findViewById(R.id.consume_no);
            consumeNo.setTextColor(getResources().getColor(R.color.btg_global_black));
            TextView peopleNo = (TextView) findViewById(R.id.people_no);
            peopleNo.setTextColor(getResources().getColor(R.color.btg_global_black));
        } else {
            // "Met": the action buttons are hidden, apply is shown, and the remaining amounts, now
            // both 0, are greyed.
            this.findViewById(R.id.btn_view).setVisibility(View.GONE);

            TextView apply = (TextView) findViewById(R.id.apply);
            apply.setVisibility(View.VISIBLE);
            ImageView image = (ImageView) findViewById(R.id.apply_state_image);
            image.setImageResource(R.drawable.manzu);
            TextView toast = (TextView) findViewById(R.id.apply_toast);
            toast.setText(R.string.bigmoney_state_info2);
            TextView consumeNo = (TextView) findViewById(R.id.consume_no);
            consumeNo.setTextColor(getResources().getColor(R.color.btn_grey));
            TextView peopleNo = (TextView) findViewById(R.id.people_no);
            peopleNo.setTextColor(getResources().getColor(R.color.btn_grey));
        }
    }

    /**
     * Package-visible so BigMoneyDismissListener can close the latest service dialog; it stays
     * null until the dialog is first opened.
     */
    Dialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // The bar button and apply lead to the same phone dialog.
            case R.id.bar_edit:
                showServiceDialog();
                break;
            case R.id.consume:
                startActivity(new Intent(this, ConsumeActivity.class));
                break;
            case R.id.invite:
                startActivity(new Intent(this, ShareActivity.class));
                break;
            case R.id.apply:
                showServiceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Stored in the field so BigMoneyDismissListener can reach it; each call replaces the previous
     * dialog.
     */
    private void showServiceDialog() {
        dialog = new Dialog(this, R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dialog_paypwd, null);
        TextView phone = (TextView) view.findViewById(R.id.phone);
        phone.setText(getString(R.string.app_tel));
        // Cancel closes the dialog through the field, which at this point already holds the dialog
        // just created.
        view.findViewById(R.id.cancel).setOnClickListener(new BigMoneyDismissListener(this));
        // DialPhoneListener receives this dialog and the phone view holding the app_tel number.
        view.findViewById(R.id.ok).setOnClickListener(new DialPhoneListener(this, dialog, phone));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full-width, content-height window, set before the content view is attached and the
        // dialog shown.
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setContentView(view);
        // Outside taps are ignored, so only the dialog's buttons or back close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
