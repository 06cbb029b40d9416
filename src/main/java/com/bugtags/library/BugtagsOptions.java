/*
 * Holds the SDK's tracking switches plus an optional version name and build number. Values come
 * either from the Builder defaults and setters or from a JSON object through parse. toStream
 * writes the five flags under the same keys parse reads, and writes the version fields only when
 * set, so a written object can be parsed back.
 */
package com.bugtags.library;

import android.text.TextUtils;

import com.bugtags.library.biz.DefaultSettings;
import com.bugtags.library.issue.JsonWritable;
import com.bugtags.library.issue.JsonWriter;
import com.bugtags.library.issue.JsonValueWriter;
import com.bugtags.library.utils.JsonReader;

import java.io.IOException;

public class BugtagsOptions implements JsonWritable {

    private boolean mTrackingConsoleLog;
    private boolean mTrackingCrashLog;
    private boolean mTrackingUserSteps;
    private boolean mTrackingLocation;
    private boolean mCrashWithScreenshot;
    private String mVersionName;
    /**
     * Boxed so that null means no build number was given; toStream then leaves out the "build"
     * key.
     */
    private Integer mVersionCode;

    /**
     * Leaves every flag false and both version fields null, ready for parse to fill.
     */
    public BugtagsOptions(){}

    public Integer getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Copies the builder's values once, so later setter calls on the same builder do not change
     * this object.
     */
    public BugtagsOptions(Builder builder) {
        this.mTrackingConsoleLog = builder.mTrackingConsoleLog;
        this.mTrackingCrashLog = builder.mTrackingCrashLog;
        this.mTrackingLocation = builder.mTrackingLocation;
        this.mTrackingUserSteps = builder.mTrackingUserSteps;
        this.mCrashWithScreenshot = builder.mCrashWithScreenshot;
        this.mVersionName = builder.mVersionName;
        this.mVersionCode = builder.mVersionCode;
    }

    public boolean isCrashWithScreenshot(){
        return this.mCrashWithScreenshot;
    }

    public boolean isTrackingCrashLog(){
        return this.mTrackingCrashLog;
    }

    public boolean isTrackingConsoleLog() {
        return this.mTrackingConsoleLog;
    }

    public boolean isTrackingLocation() {
        return mTrackingLocation;
    }

    public boolean isTrackingUserSteps() {
        return mTrackingUserSteps;
    }

    /**
     * The five flags are read without a presence check, while the version fields are replaced only
     * when their key exists and otherwise keep their current value.
     */
    public void parse(JsonReader reader){
        this.mTrackingConsoleLog = reader.readBoolean("trackingConsoleLog");
        this.mTrackingCrashLog = reader.readBoolean("trackingCrashes");
        this.mTrackingUserSteps = reader.readBoolean("trackingUserSteps");
        this.mTrackingLocation = reader.readBoolean("trackingUserLocation");
        this.mCrashWithScreenshot = reader.readBoolean("crashWithScreenshot");
        if(reader.hasKey("version"))
            this.mVersionName = reader.readString("version");
        if(reader.hasKey("build"))
            this.mVersionCode = reader.readInt("build");
    }

    @Override
    public void toStream(JsonWriter writer) throws IOException {
        // Each name() call is followed by exactly one value write; the key names must stay
        // identical to those in parse for the round trip to work.
        writer.beginObject();

        ((JsonValueWriter) writer.name("trackingConsoleLog")).writeBoolean(this.mTrackingConsoleLog);
        ((JsonValueWriter) writer.name("trackingCrashes")).writeBoolean(this.mTrackingCrashLog);
        ((JsonValueWriter) writer.name("trackingUserSteps")).writeBoolean(this.mTrackingUserSteps);
        ((JsonValueWriter) writer.name("trackingUserLocation")).writeBoolean(this.mTrackingLocation);
        ((JsonValueWriter) writer.name("crashWithScreenshot")).writeBoolean(this.mCrashWithScreenshot);
        // A null or empty version name writes no "version" key, so for example versionName("")
        // later parses back as an unchanged field.
        if(!TextUtils.isEmpty(mVersionName))
            writer.name("version").writeString(mVersionName);
        if(mVersionCode != null)
            ((JsonValueWriter) writer.name("build")).writeInteger(mVersionCode);

        writer.endObject();
    }

    /**
     * Defaults turn all tracking on, except crash logging, whose default comes from
     * DefaultSettings.
     */
    public static class Builder {
        boolean mTrackingConsoleLog = true;
        boolean mTrackingCrashLog = DefaultSettings.DEFAULT_TRACKING_CRASH_LOG;
        boolean mTrackingUserSteps = true;
        boolean mTrackingLocation = true;
        boolean mCrashWithScreenshot = true;

        String mVersionName;
        /**
         * Stays null unless versionCode is called, which keeps "build" out of the JSON.
         */
        Integer mVersionCode = null;


        public BugtagsOptions build() {
            return new BugtagsOptions(this);
        }

        public Builder crashWithScreenshot(boolean enabled) {
            this.mCrashWithScreenshot = enabled;
            return this;
        }

        public Builder trackingConsoleLog(boolean enabled) {
            this.mTrackingConsoleLog = enabled;
            return this;
        }

        public Builder trackingCrashLog(boolean enabled) {
            this.mTrackingCrashLog = enabled;
            return this;
        }

        public Builder trackingUserSteps(boolean enabled) {
            this.mTrackingUserSteps = enabled;
            return this;
        }

        public Builder trackingLocation(boolean enabled) {
            this.mTrackingLocation = enabled;
            return this;
        }

        public Builder versionName(String versionName){
            this.mVersionName = versionName;
            return this;
        }

        /**
         * The int is boxed, so any value including 0 is then written as "build".
         */
        public Builder versionCode(int versionCode) {
            this.mVersionCode = versionCode;
            return this;
        }
    }
}
