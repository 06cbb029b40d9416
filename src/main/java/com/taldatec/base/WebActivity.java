/*
 * Reads a title and an address from the starting intent, shows the address in a WebView, and
 * closes on back.
 */
package com.taldatec.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldatec.mcard.R;

/**
 * Shows a page: its title is the string resource in extra_web_title, its address extra_web_url.
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title extra must be a string resource id, not text. When it is missing,
		// R.string.app_name is shown.
		setContentView(R.layout.activity_web);
		((TextView) findViewById(R.id.bar_title)).setText(getIntent().getIntExtra(
				"extra_web_title", R.string.app_name));
		findViewById(R.id.back_btn).setOnClickListener(new FinishOnClickListener(this));
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl(getIntent().getStringExtra("extra_web_url"));
	}
}
