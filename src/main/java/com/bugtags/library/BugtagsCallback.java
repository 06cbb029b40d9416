/*
 * Single-method callback with no arguments and no result.
 */
package com.bugtags.library;

public interface BugtagsCallback {

    void run();

}
