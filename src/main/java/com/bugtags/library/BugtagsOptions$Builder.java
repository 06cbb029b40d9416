package com.bugtags.library;

import com.bugtags.library.biz.DefaultSettings;

/**
 * All flags default to on except the crash log, whose default comes from DefaultSettings. Version
 * name and code start unset and are left out of the JSON.
 */
public class BugtagsOptions$Builder {
    boolean mTrackingConsoleLog = true;
    boolean mTrackingCrashLog = DefaultSettings.DEFAULT_TRACKING_CRASH_LOG;
    boolean mTrackingUserSteps = true;
    boolean mTrackingLocation = true;
    boolean mCrashWithScreenshot = true;

    String mVersionName;
    Integer mVersionCode = null;


    public BugtagsOptions build() {
        return new BugtagsOptions(this);
    }

    public BugtagsOptions$Builder crashWithScreenshot(boolean enabled) {
        this.mCrashWithScreenshot = enabled;
        return this;
    }

    public BugtagsOptions$Builder trackingConsoleLog(boolean enabled) {
        this.mTrackingConsoleLog = enabled;
        return this;
    }

    public BugtagsOptions$Builder trackingCrashLog(boolean enabled) {
        this.mTrackingCrashLog = enabled;
        return this;
    }

    public BugtagsOptions$Builder trackingUserSteps(boolean enabled) {
        this.mTrackingUserSteps = enabled;
        return this;
    }

    public BugtagsOptions$Builder trackingLocation(boolean enabled) {
        this.mTrackingLocation = enabled;
        return this;
    }

    public BugtagsOptions$Builder versionName(String versionName){
        this.mVersionName = versionName;
        return this;
    }

    /**
     * Takes an int, so once a code is set the builder cannot clear it back to null.
     */
    public BugtagsOptions$Builder versionCode(int versionCode) {
        this.mVersionCode = versionCode;
        return this;
    }
}
