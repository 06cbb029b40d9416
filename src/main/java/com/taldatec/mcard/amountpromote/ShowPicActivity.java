package com.taldatec.mcard.amountpromote;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.taldatec.base.BaseActivity;
import com.taldatec.mcard.R;

/**
 * Shows a photo of the limit raise, the file in the "path" extra; a tap closes it.
 */
public class ShowPicActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
