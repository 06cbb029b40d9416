/*
 * Runs once after the splash delay: a missing user or an empty token opens the login screen,
 * otherwise the home screen opens. The version check then starts before the splash finishes, and
 * its result is reported through a local broadcast rather than this activity's views.
 */
package com.taldatec.mcard;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.login.LoginActivity;

class SplashJumpTask implements Runnable {
    final SplashActivity splashActivity;

    SplashJumpTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        if (BaseApplication.getInstance().getLoginUser() == null
                || TextUtils.isEmpty(BaseApplication.getInstance().getLoginUser().getToken())) {
            Intent intent = new Intent(splashActivity, LoginActivity.class);
            splashActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(splashActivity, HomeActivity.class);
            splashActivity.startActivity(intent);
        }

        splashActivity.checkUpdate();
        splashActivity.finish();
    }
}
