package com.bugtags.library.biz;

/**
 * Stand-in for the Bugtags SDK's defaults.
 */
public class DefaultSettings {
    public static final boolean DEFAULT_TRACKING_CRASH_LOG = true;
}
