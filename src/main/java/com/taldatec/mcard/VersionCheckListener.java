/*
 * Handles the version reply: on success it stores the server VersionInfo and, when that version is
 * non-empty and differs from localVersion, broadcasts action_update_version locally with the info
 * as extra_version. Failures are ignored.
 */
package com.taldatec.mcard;

import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.base.BaseApplication;

import net.ResultCallback;

class VersionCheckListener implements ResultCallback {
    final SplashActivity splashActivity;

    VersionCheckListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onSuccess() {
        splashActivity.versionInfo = splashActivity.updateService.getVersion();
        // The test is string inequality, not newer-than, so a local 1.2.0 against a server 1.1.9
        // also broadcasts.
        if (splashActivity.versionInfo != null && !TextUtils.isEmpty(splashActivity.versionInfo.getVersionNo())
                && !splashActivity.localVersion.equals(splashActivity.versionInfo.getVersionNo())) {

            Intent intent = new Intent();
            intent.setAction("action_update_version");
            intent.putExtra("extra_version", splashActivity.versionInfo);
            BaseApplication.sendLocalBroadcast(intent);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
