/*
 * Shows the outcome of a withdrawal from the JSON string in extra_withdrawals_result. A missing or
 * empty string opens HomeActivity, shows a toast and closes. Otherwise the reply is parsed,
 * ApiResponse.isSuccess decides the outcome, and the matching icon is shown, plus the message on
 * failure. The buttons go back, open the withdrawal records for the same type, or return home.
 */
package com.taldatec.mcard.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.mcard.HomeActivity;
import com.taldatec.mcard.R;
import com.taldatec.mcard.transaction.WithDrawRecordActivity;
import util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WithdrawalsResultActivity.class.getSimpleName();

    private TextView item1Value;

    private String message;

    private int withdrawalType;

    private JSONObject result = null;

    /**
     * False when the reply reports a failure or cannot be parsed.
     */
    private boolean success = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugtags.onCreate(this);
        withdrawalType = getIntent().getIntExtra("extra_withdrawals_type", 0);
        String resultStr = getIntent().getStringExtra("extra_withdrawals_result");
        if (resultStr != null && resultStr.length() != 0) {
            try {
                result = new JSONObject(resultStr);
                // msg is read only for a failed reply. If msg is missing, getString throws,
                // success becomes false and message stays null, so the text shows "null" after the
                // prefix.
                if (ApiResponse.isSuccess(result, false)) {
                    success = true;
                } else {
                    success = false;
                    message = result.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
            // The layout is set only on this branch; the other branch never touches views.
            setContentView(R.layout.activity_withdrawals_result);
            initViews();
            showResult();
        } else {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Toast.makeText(WithdrawalsResultActivity.this, "数据异常", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_title)).setText(R.string.withdrawals_result_title);
        findViewById(R.id.lookRecord).setOnClickListener(this);
        findViewById(R.id.backhome).setOnClickListener(this);
        item1Value = (TextView) findViewById(R.id.item1);
    }

    private void showResult() {
        // The top drawable is one of two icons chosen by success. The text is replaced only on
        // failure, so a success keeps the layout's own text.
        item1Value.setCompoundDrawablesWithIntrinsicBounds(0, success ? R.drawable.iconfont_xiaolian : R.drawable.iconfont_kulian, 0, 0);
        if (!success) {
            item1Value.setText("支付失败:" + message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.lookRecord:
                Intent intent = new Intent(this, WithDrawRecordActivity.class);
                // The same type is passed on, so the record page matches this withdrawal.
                intent.putExtra("extra_withdrawals_type", withdrawalType);
                startActivity(intent);
                break;
            case R.id.backhome:
                Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity and removes the activities above
                // it.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finish();
                break;
            default:
                break;
        }
    }


}
