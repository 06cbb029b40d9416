package com.taldatec.mcard.commissionreward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import app.account.AccountInfo;

/**
 * The user's invitation: the QR image of the account's codeUrl, to share with friends.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		((TextView) findViewById(R.id.bar_title)).setText(R.string.share_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		AccountInfo user = BaseApplication.getInstance().getLoginUser();
		if (user.codeUrl != null) {
			ImageView codeView = (ImageView) findViewById(R.id.invite_code);
			BaseApplication.getInstance().getImageLoader().get(user.codeUrl,
					ImageLoader.getImageListener(codeView, 0, 0));
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
