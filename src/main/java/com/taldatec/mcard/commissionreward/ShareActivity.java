/*
 * Loads the invite QR image from the user's codeUrl through Volley's ImageLoader. The share button
 * opens the share screen with the share text and that same URL, and any other click closes the
 * activity.
 */
package com.taldatec.mcard.commissionreward;

import android.content.Intent;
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
 * The user's invitation: the QR image of the account's codeUrl, shared with friends through the
 * share screen.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		((TextView) findViewById(R.id.bar_title)).setText(R.string.share_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		AccountInfo user = BaseApplication.getInstance().getLoginUser();
		// When codeUrl is null, no load is started and the image view keeps its layout content.
		if (user.codeUrl != null) {
			ImageView codeView = (ImageView) findViewById(R.id.invite_code);
			// Both resource ids are 0, so no placeholder or error image is set, and only a loaded
			// bitmap changes the view.
			BaseApplication.getInstance().getImageLoader().get(user.codeUrl,
					ImageLoader.getImageListener(codeView, 0, 0));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share) {
			// The fully qualified name is needed because that screen has the same simple name as
			// this class.
			Intent intent = new Intent(this, com.umeng.socialize.view.ShareActivity.class);
			intent.putExtra("share_content", getString(R.string.share_content));
			intent.putExtra("share_image", BaseApplication.getInstance().getLoginUser().codeUrl);
			startActivity(intent);
		} else {
			finish();
		}
	}
}
