package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * Stand-in for the Bugtags SDK's facade (in-app bug reporting), which can't be had here: start
 * hands BugtagsService the invocation event (1 shake, 2 floating button), and the screens'
 * resume and pause reach it as its start types.
 */
public class Bugtags {

    private static Context context;

    public static void start(String appKey, Application application, int invocationEvent) {
        context = application;
        Intent intent = intent(BugtagsService.START_TYPE_SET_INVOCATION);
        intent.putExtra(BugtagsService.INVOCATION_EVENT_TYPE_KEY, invocationEvent);
        intent.putExtra(BugtagsService.INVOCATION_EVENT_START_TYPE_KEY, true);
        context.startService(intent);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
        activity.startService(intent(BugtagsService.START_TYPE_RESUME));
    }

    public static void onPause(Activity activity) {
        activity.startService(intent(BugtagsService.START_TYPE_PAUSE));
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    private static Intent intent(int startType) {
        return new Intent(context, BugtagsService.class).putExtra(BugtagsService.START_TYPE_KEY, startType);
    }
}
