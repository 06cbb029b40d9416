/*
 * Click listener that opens either the embedded widget or the options dialog. When the widget is
 * enabled and present, it is initialised if not yet ready, told it is shown, and made visible.
 * Otherwise, an options dialog that exists and is not already showing is opened after the soft
 * keyboard is hidden.
 */
package com.umeng.socialize.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import util.DialogUtils;

class ToggleClickListener implements android.view.View.OnClickListener {
    final ShareActivity activity;

    ToggleClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.widgetEnabled && activity.widgetView != null) {
            if (!activity.isWidgetReady()) {
                activity.callWidget(activity.widgetView, "init");
            }
            activity.callWidget(activity.widgetView, "onShow");
            activity.widgetView.setVisibility(View.VISIBLE);
        } else if (activity.optionsDialog != null && !activity.optionsDialog.isShowing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
            DialogUtils.safeShow(activity.optionsDialog);
        }
    }
}
