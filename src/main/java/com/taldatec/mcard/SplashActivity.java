/*
 * Shows the splash text with app info, then after 2500 ms runs SplashJumpTask on the splash view,
 * which opens the next screen, starts the version check and finishes this activity. updateService,
 * versionInfo and localVersion are package-visible so VersionCheckListener can compare the server
 * version with the installed one. The lifecycle and touch overrides forward events to the Bugtags
 * library.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseApplication;

import format.TextFormatter;
import content.VersionInfo;
import content.VersionRepository;
import content.VersionSource;
import util.ToastUtil;

public class SplashActivity extends Activity {
    private static String TAG = SplashActivity.class.getSimpleName();
    private long startTime;
    private TextView splashText;
    VersionSource updateService;
    VersionInfo versionInfo;
    private BaseApplication app;
    String localVersion;
    /**
     * A single instance is kept so onDestroy removes the same Runnable that scheduleJump posted.
     */
    private Runnable jumpTask = new SplashJumpTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initServices();

        startTime = System.currentTimeMillis();
        splashText = (TextView) findViewById(R.id.splash);
        splashText.setText(new TextFormatter(null).format(getString(R.string.splash_info1, ToastUtil.getAppInfo(this))));

        scheduleJump();
    }

    private void initServices() {
        updateService = new VersionRepository();
        app = BaseApplication.getInstance();
    }

    final void checkUpdate() {
        localVersion = app.getVersionName();
        // localVersion is stored first because VersionCheckListener compares against it, and with
        // an empty name no request is made, so the listener never sees an empty localVersion.
        if (!TextUtils.isEmpty(localVersion)) {
            updateService.loadVersion(new VersionCheckListener(this), TAG);
        }
    }

    private void scheduleJump() {
        // Posting to the R.id.splash view, the same view held in splashText, is what lets
        // onDestroy cancel the jump through splashText.
        findViewById(R.id.splash).postDelayed(jumpTask, 2500);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay drops the jump, so nothing opens after the app was closed.
        splashText.removeCallbacks(jumpTask);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
