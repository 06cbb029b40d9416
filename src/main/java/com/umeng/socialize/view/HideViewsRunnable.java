/*
 * Hides a view, and also its related view if that one is visible, then asks the parent layout to
 * lay out again. The keyboard-aware layout posts it when its height drops below the threshold.
 */
package com.umeng.socialize.view;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final KeyboardAwareLayout parent;
    final View targetView;
    final View relatedView;

    HideViewsRunnable(KeyboardAwareLayout parent, View target, View related) {
        super();
        this.parent = parent;
        this.targetView = target;
        this.relatedView = related;
    }

    public void run() {
        targetView.setVisibility(View.GONE);
        if (relatedView.getVisibility() == View.VISIBLE)
            relatedView.setVisibility(View.GONE);
        parent.requestLayout();
    }
}
