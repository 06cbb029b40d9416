package com.umeng.socialize.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import util.DialogUtils;

class ToggleClickListener implements android.view.View.OnClickListener {
    final ShareActivity activity;

    ToggleClickListener(ShareActivity shareactivity) {
        this.activity = shareactivity;
    }

    public void onClick(View view) {
        // If the widget is enabled and present, it is initialised when not ready and then shown.
        // Otherwise the options dialog opens.
        if (activity.widgetEnabled && activity.widgetView != null) {
            if (!activity.isWidgetReady()) {
                activity.callWidget(activity.widgetView, "init");
            }
            activity.callWidget(activity.widgetView, "onShow");
            activity.widgetView.setVisibility(View.VISIBLE);
        } else if (activity.optionsDialog != null && !activity.optionsDialog.isShowing()) {
            // The keyboard is hidden before the options dialog appears, and only when that dialog
            // is not already showing.
            InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
            DialogUtils.safeShow(activity.optionsDialog);
        }
    }
}
