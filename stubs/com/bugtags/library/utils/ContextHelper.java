package com.bugtags.library.utils;

import android.content.Context;

/**
 * Stand-in for the Bugtags SDK's context holder: it holds nothing here.
 */
public class ContextHelper {

    public static void attach(Context attached) {
    }
}
