package com.bugtags.library.biz;

/**
 * Stand-in for the Bugtags SDK's location helper: notes that reports may carry the location.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();
    private boolean locating;

    public static LocationHelper getInstance() {
        return instance;
    }

    public void startLocating() {
        locating = true;
    }
}
