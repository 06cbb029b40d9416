/*
 * Base for activities. In onCreate it registers a local receiver for exit, relogin and
 * version-update broadcasts, plus a system receiver for connectivity changes; onDestroy releases
 * both. Connectivity changes reach the onReloginAction and onExitAction hooks through
 * ReceiverCallbacks. Request results reach onRequestSuccess and onRequestFailure through
 * RequestCallbacks. It also forwards lifecycle and touch events to Bugtags and keeps one reusable
 * loading dialog.
 */
package com.taldatec.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.mcard.R;
import com.taldatec.receiver.CommonReceiver;
import com.taldatec.receiver.NetWorkReceiver;

import app.account.AccountSession;
import util.LoadingDialog;

public class BaseActivity extends Activity {

	private CommonReceiver commonReceiver;
	private NetWorkReceiver netWorkReceiver;

	private Dialog loadingDialog;

	/**
	 * 在onCreate中添加退出、重新登录、版本更新和网络状态的监听器
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_exit");
		intentFilter.addAction("action_relogin");
		intentFilter.addAction("action_update_version");
		commonReceiver = new CommonReceiver(this);
		// When CommonReceiver reports an exit, this listener finishes the activity.
		commonReceiver.setExitListener(new FinishActivityListener(this));
		BaseApplication.registerLocalReceiver(commonReceiver, intentFilter);

		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netWorkReceiver = new NetWorkReceiver();
		netWorkReceiver.setListener(new ReceiverCallbacks(this));
		// Registered on the activity itself rather than the local manager, because connectivity
		// changes are system broadcasts. onDestroy must unregister it to pair with this call.
		registerReceiver(netWorkReceiver, intentFilter);
	}

	/**
	 * 网络失效时执行的动作
	 */
	protected void onExitAction() {
	}

	/**
	 * 网络连接上后执行的登录动作
	 */
	protected void onReloginAction() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bugtags.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before teardown keeps it from leaking the activity's window.
		dismissLoading();
		BaseApplication.unregisterLocalReceiver(commonReceiver);
		unregisterReceiver(netWorkReceiver);
		Bugtags.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Bugtags.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Bugtags.onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	protected void fetchData(String url) {
		// The tag is always the simple name of BaseActivity, not of the subclass, so requests from
		// every activity share one tag.
		new AccountSession()
				.fetchData(url, new RequestCallbacks(this), BaseActivity.class.getSimpleName());
	}

	protected void onRequestSuccess() {
		// Dismisses the static LoadingDialog utility, not the loadingDialog field that showLoading
		// manages.
		LoadingDialog.dismiss();
	}

	protected void onRequestFailure() {
		LoadingDialog.dismiss();
	}

	/**
	 * 关闭等待动画
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 显示进度
	 */
	public void showLoading(String tag, String msg) {
		// Same as the three-argument form with waitFlag false.
		showLoading(tag, msg, false);
	}

	/**
	 * 显示进度
	 */
	public void showLoading(String tag, String msg, boolean waitFlag) {
		// An existing dialog is reused and only its text is refreshed. waitFlag and tag are
		// ignored here because the key listener was fixed when the dialog was first created.
		if (loadingDialog != null) {
			if (!TextUtils.isEmpty(msg)) {
				((TextView) loadingDialog.findViewById(R.id.load_text)).setText(msg);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			return;
		}

		loadingDialog = new Dialog(this, R.style.CustomDialogStyle);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 加载动画
		View view = View.inflate(this, R.layout.mobo_progress_loading_bar, null);

		// A null or empty msg keeps the layout's default text.
		if (msg != null && msg.length() > 0) {
			TextView textView = (TextView) view.findViewById(R.id.load_text);
			if (textView != null) {
				textView.setText(msg);
			}
		}
		loadingDialog.setContentView(view);

		// 监听返回
		loadingDialog.setOnKeyListener(new LoadingKeyListener(this, waitFlag, tag));
		// Touching outside does not close the dialog; only LoadingKeyListener decides what Back
		// does.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

}
