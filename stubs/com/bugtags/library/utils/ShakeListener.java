package com.bugtags.library.utils;

/**
 * Stand-in for the Bugtags SDK's shake callback.
 */
public interface ShakeListener {
    void hearShake();
}
