/*
 * Collects three photos (identity card, credit card and savings card, by their task types),
 * uploads each one as soon as it is picked, then submits the collected flag. State lives in an
 * UploadFlag saved under pref_upload_tag, which this activity and its listeners repeatedly reload
 * and save. Each slot has a state value and a path: step with phone, stage with validCode, and
 * status with codeUrl. Tapping a panel opens the picker with the panel's tag as the request code.
 * onActivityResult copies the image, sets the slot to 3, saves the flag and starts an UploadTask.
 * The task's panel updates reach UploadStateListener, which enables submit once the flag is
 * complete.
 */
package com.taldatec.mcard.amountpromote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.upload.MediaPickerActivity;
import com.taldatec.mcard.upload.UploadTask;

import java.io.File;

import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.UploadFlag;

import panel.UploadCallback;

import util.ToastUtil;

public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = UploadPhotoActivity.class.getSimpleName();
	private final String jpgSuffix = ".jpg";
	/**
	 * Package-visible so the listener classes can load and save the flag through it.
	 */
	BaseApplication app;
	
	/**
	 * Package-visible and shared with the listeners; UploadCompleteListener and
	 * UploadStateListener reassign it from storage, so the saved copy is the one that counts.
	 */
	UploadFlag uploadState;

	/**
	 * Indexed by request code minus one, so it needs at least three entries.
	 */
	private String[] photoNames;
	
	/**
	 * Package-visible so UploadStateListener can enable or disable it.
	 */
	View submitButton;
	private AccountInfo promoteInfo;
	private Context context;

    private AppDataApi uploadRequest;
    private String photoPath = null;

    private UploadCallback identityPanel;
    private UploadCallback  creditPanel;
    private UploadCallback depositPanel;
    /**
     * Passed to every UploadTask so that panel updates come back to this activity.
     */
    private UploadPanelCallback uploadCallback = new UploadStateListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bugtags.onCreate(this);

		app = BaseApplication.getInstance();
		promoteInfo = app.getLoginUser();
		// Without a login the activity finishes here, no layout is set and uploadState stays null.
		if(!app.isLoggedIn()){
			finish();
		}else{
			uploadState = (UploadFlag) app.loadObject("pref_upload_tag");
			// A fresh flag replaces the stored one when none exists or when it belongs to another
			// user id. An empty current user id keeps the stored flag. For example, a flag saved
			// for one user is reset when a different user opens the screen.
			if( uploadState == null ||
					( !TextUtils.isEmpty(promoteInfo.getUserId()) &&
							!promoteInfo.getUserId().equals(uploadState.getUserId()) ) ){

				uploadState =  new UploadFlag();
				uploadState.setUserId(promoteInfo.getUserId());
				// With limit status 2 the new flag starts marked as uploaded.
				if(promoteInfo.getLimitStatus() == 2){
					uploadState.setUploaded(true);
				}
				app.saveObject("pref_upload_tag", uploadState);
			}

			setContentView(R.layout.activity_upload_photo);
			initViews();
			setupViews();
		}
	}

	private void initViews() {
		((TextView)findViewById(R.id.bar_title)).setText(R.string.amount_promote_title);
		submitButton = findViewById(R.id.submit);
	}

	private void setupViews() {
		uploadRequest = new AccountSession();

		View backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		submitButton.setOnClickListener(this);

		context = this;

		photoNames = context.getResources().getStringArray(R.array.upload_photo_names);

		View identityView = findViewById(R.id.iden_view);
		identityView.setOnClickListener(this);
		// Tags 1, 2 and 3 are the picker request codes matched in onActivityResult. Each panel's
		// reupload button carries the same tag.
		identityView.setTag(1);
		// Each panel starts from the saved state and path, so photos from an earlier visit show
		// again.
		identityPanel = new UploadCallback(context, identityView, photoNames[0]);
		identityPanel.update(uploadState.getStep(),uploadState.getPhone());
		identityView.findViewById(R.id.upload_reupload).setOnClickListener(this);
		identityView.findViewById(R.id.upload_reupload).setTag(1);

		View creditView = findViewById(R.id.credit_view);
		creditView.setOnClickListener(this);
		creditView.setTag(2);
		creditPanel = new UploadCallback(context, creditView, photoNames[1]);
		creditPanel.update(uploadState.getStage(),uploadState.getValidCode());
		creditView.findViewById(R.id.upload_reupload).setOnClickListener(this);
		creditView.findViewById(R.id.upload_reupload).setTag(2);

		View depositView = findViewById(R.id.deposit_view);
		depositView.setOnClickListener(this);
		depositView.setTag(3);
		depositPanel = new UploadCallback(context, depositView, photoNames[2]);
		depositPanel.update(uploadState.getStatus(),uploadState.getCodeUrl());
		depositView.findViewById(R.id.upload_reupload).setOnClickListener(this);
		depositView.findViewById(R.id.upload_reupload).setTag(3);

		// Submit starts enabled only if the saved flag is already complete; later changes arrive
		// through UploadStateListener.
		if(uploadState != null && uploadState.isComplete()) {
			submitButton.setEnabled(true);
		}else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			this.onBackPressed();
			break;
		case R.id.iden_view:
				// State 1 with a saved path opens a preview, and state 1 without a path does
				// nothing. Any other state falls through. The id checks below skip the other
				// panels' branches, so the click reaches the media picker.
				if (v.getId() == R.id.iden_view) {
					if (uploadState.getStep() == 1) {
						if (uploadState.getPhone() != null) {
							Intent intent = new Intent();
							intent.setClass(context, ShowPicActivity.class);
							intent.putExtra("path", uploadState.getPhone());
							startActivity(intent);
						}
						break;
					}
				}
		case R.id.credit_view:
				if (v.getId() == R.id.credit_view) {
					if (uploadState.getStage() == 1) {
						if (uploadState.getValidCode() != null) {
							Intent intent1 = new Intent();
							intent1.setClass(context, ShowPicActivity.class);
							intent1.putExtra("path", uploadState.getValidCode());
							startActivity(intent1);
						}
						break;
					}
				}
		case R.id.deposit_view:
				if (v.getId() == R.id.deposit_view) {
					if (uploadState.getStatus() == 1) {
						if (uploadState.getCodeUrl() != null) {
							Intent intent2 = new Intent();
							intent2.setClass(context, ShowPicActivity.class);
							intent2.putExtra("path", uploadState.getCodeUrl());
							startActivity(intent2);
						}
						break;
					}
				}
		case R.id.upload_reupload:
			// the view tag holds the request code (1 identity, 2 credit, 3 deposit)
			final int req = (int) v.getTag();
			// The picker returns the chosen or captured photo's path under "temp_file_path".
			Intent intent = new Intent(context, MediaPickerActivity.class);
			intent.putExtra("extra_upload_title", photoNames[req - 1]);
			startActivityForResult(intent, req);
			break;
		case R.id.submit:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is reloaded before the result is checked, so changes saved while the picker was
		// open are kept.
		uploadState = (UploadFlag) app.loadObject("pref_upload_tag");
		if(resultCode == Activity.RESULT_OK) {
			File file = null;
			// data is read only on RESULT_OK, when the picker has put its path under
			// temp_file_path.
			this.photoPath = data.getStringExtra("temp_file_path");
			String realPath = this.photoPath;
			file = new File(realPath);
			String fileName_timeStamp = null;
			switch(requestCode) {
			case 1://身份证
				if(file.exists()) {
					// The flag records the path returned by saveImage, not the picked file.
					fileName_timeStamp = ToastUtil.saveImage(realPath, System.currentTimeMillis() + "iden" + jpgSuffix);
					uploadState.setPhone(fileName_timeStamp);
					// State 3 is set before the task starts. While any slot is 3, back asks for
					// confirmation, and confirming resets the slot to 0.
					uploadState.setStep(3);
					// Saved before the task runs, so UploadStateListener's reload sees the new
					// path and state.
					app.saveObject("pref_upload_tag", uploadState);
					identityPanel.update(3, null);
					// The first argument names the card type sent with the file; the panel and
					// uploadCallback receive the task's updates.
					UploadTask uploadTask = new UploadTask("idcard", "/upload/upload",
                            identityPanel, uploadCallback);
					uploadTask.setFilePath(fileName_timeStamp);
					uploadTask.execute();
				}else{
					// Shown when the picker returned OK but nothing exists at photoPath.
					Toast.makeText(context, " file doesn't exist ! "+realPath, Toast.LENGTH_LONG).show();
				}
				break;
			case 2://信用卡
				if(file.exists()) {
					fileName_timeStamp = ToastUtil.saveImage(realPath, System.currentTimeMillis() + "creditCd" + jpgSuffix);
					uploadState.setValidCode(fileName_timeStamp); ;
					uploadState.setStage(3);

					app.saveObject("pref_upload_tag", uploadState);
					creditPanel.update(3, null);
					UploadTask uploadTask = new UploadTask("creditcard", "/upload/upload",
                            creditPanel, uploadCallback);
					uploadTask.setFilePath(fileName_timeStamp);
					uploadTask.execute();
				}else{
					Toast.makeText(context, " file doesn't exist ! "+realPath, Toast.LENGTH_LONG).show();
				}
				break;
			case 3://储蓄卡
				if(file.exists()) {
					fileName_timeStamp = ToastUtil.saveImage(realPath, System.currentTimeMillis() + "creditCd" + jpgSuffix);
					uploadState.setCodeUrl(fileName_timeStamp); ;
					uploadState.setStatus(3);
					app.saveObject("pref_upload_tag", uploadState);
					depositPanel.update(3, null);
					UploadTask uploadTask = new UploadTask("savingcard", "/upload/upload",
                            depositPanel, uploadCallback);
					uploadTask.setFilePath(fileName_timeStamp);
					uploadTask.execute();
				}else{
					Toast.makeText(context, " file doesn't exist ! "+realPath, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	}

	private void submit() {
		// Sends the whole flag. TAG lets onDestroy cancel the request, and UploadCompleteListener
		// handles the success path.
		uploadRequest.uploadFlag(uploadState, new UploadCompleteListener(this), TAG);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// uploadState is null when onCreate finished early without a login.
		if(uploadState == null){
			finish();
		}else{
			// Any single slot at 3 triggers the prompt, for example step 0, stage 3 and status 1.
			// Slots that are all 0 or 1 exit directly.
			if(uploadState.getStep() == 3 || uploadState.getStage() == 3 || uploadState.getStatus() == 3){
				showExitDialog();
			}else{
				finish();
			}
		}
	}

	/**
	 * Cancel keeps the user on this screen, while OK resets the state-3 slots and exits.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.upload_photo_dialog_msg);
		builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(this));
		builder.setPositiveButton(context.getString(android.R.string.ok), new ExitConfirmListener(this));
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests made under TAG, including the submit call.
		BaseApplication.getInstance().cancelRequests(TAG);
	}
}
