/*
 * Counterpart to HideViewsRunnable that shows the target view and then requests a new layout. The
 * related view is shown only if it is hidden and the dialog has at least one follow item, so with
 * no follow items it stays hidden.
 */
package com.umeng.socialize.view;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final KeyboardAwareLayout parent;
    final View targetView;
    final View relatedView;

    ShowViewsRunnable(KeyboardAwareLayout parent, View target, View related) {
        super();
        this.parent = parent;
        this.targetView = target;
        this.relatedView = related;
    }

    public void run() {
        targetView.setVisibility(View.VISIBLE);
        if (relatedView.getVisibility() != View.VISIBLE && parent.dialog.followItems != null
                && parent.dialog.followItems.size() > 0)
            relatedView.setVisibility(View.VISIBLE);
        parent.requestLayout();
    }
}
