package com.bugtags.library.biz;

/**
 * Stand-in for the Bugtags SDK's location helper: it locates nothing here.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public void startLocating() {
    }
}
