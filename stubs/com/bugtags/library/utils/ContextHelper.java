package com.bugtags.library.utils;

import android.content.Context;

/**
 * Stand-in for the Bugtags SDK's context holder.
 */
public class ContextHelper {
    private static Context context;

    public static void attach(Context attached) {
        context = attached.getApplicationContext();
    }
}
