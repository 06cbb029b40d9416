/*
 * Confirmation screen opened after a successful flag submission; it has no other logic.
 */
package com.taldatec.mcard.amountpromote;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.mcard.R;

public class UploadResultActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bugtags.onCreate(this);
		setContentView(R.layout.activity_upload_result);
		
		initViews();
		setupViews();
	}

	private void initViews() {
		((TextView)findViewById(R.id.bar_title)).setText(R.string.upload_result_title);
	}

	private void setupViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids share one case, so the back button and the main button each just close the
		// screen.
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.btn:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
}
