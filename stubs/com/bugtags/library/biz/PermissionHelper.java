package com.bugtags.library.biz;

/**
 * Stand-in for the Bugtags SDK's permission state: whether the permissions were asked for once,
 * and whether reports want the location.
 */
public class PermissionHelper {
    private static boolean requested;

    public static boolean isPermissionRequested() {
        return requested;
    }

    public static void setPermissionRequested(boolean value) {
        requested = value;
    }

    public static boolean isLocationPermissionNeeded() {
        return true;
    }

    public static void onPhoneStatePermissionGranted() {
    }

    public static void setLocale(String value) {
    }
}
