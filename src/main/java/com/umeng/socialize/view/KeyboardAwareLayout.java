/*
 * Frame layout that watches its own height and, except on large screens, keeps the toggle and
 * follow views in step with it. Each size change compares the new height with the threshold. It
 * posts a hide or show task to the dialog's handler only when the toggle view's visibility
 * disagrees with that result, so the change runs later rather than inside onSizeChanged.
 */
package com.umeng.socialize.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import util.DialogUtils;

/**
 * Hides the given views when the layout height drops below the threshold
 * and shows them again once it grows back.
 */
class KeyboardAwareLayout extends FrameLayout {
    final OauthDialog dialog;
    final View followView;
    final View toggleView;
    final int threshold;

    KeyboardAwareLayout(OauthDialog oauthDialog, Context context, View followView, View toggleView, int threshold) {
        super(context);
        dialog = oauthDialog;
        this.followView = followView;
        this.toggleView = toggleView;
        this.threshold = threshold;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!DialogUtils.isLargeScreen(dialog.context)) {
            updateViewVisibility(followView, toggleView, threshold, h);
        }
    }

    private void updateViewVisibility(View follow, View toggle, int minHeight,
            int height) {
        // For example, with threshold 400, a visible toggle at height 300 is hidden and a hidden
        // one at height 400 or more is shown. Any other pairing posts nothing.
        if (toggle.getVisibility() == View.VISIBLE && height < minHeight) {
			dialog.handler.post(new HideViewsRunnable(this, toggle, follow));
		} else if (toggle.getVisibility() != View.VISIBLE && height >= minHeight) {
			dialog.handler.post(new ShowViewsRunnable(this, toggle, follow));
		}
    }
}
