package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

/**
 * Stand-in for the Bugtags SDK's facade (in-app bug reporting), which can't be had here: the
 * lifecycle calls the app's screens make, so that the app runs without the SDK.
 */
public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
