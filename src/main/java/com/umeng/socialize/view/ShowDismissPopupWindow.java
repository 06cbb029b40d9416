/*
 * PopupWindow that reports its own show and dismiss calls to an optional state listener. The
 * listener is called only after the base call returns, so it sees the window already shown or
 * closed.
 */
package com.umeng.socialize.view;

import android.view.View;
import android.widget.PopupWindow;

import callback.PopupStateListener;

/**
 * 包装PopupWindow的Show/Dismiss，监听该方法的调用时机
 */
public class ShowDismissPopupWindow extends PopupWindow {

    private PopupStateListener listener;

    public void setListener(PopupStateListener listener) {
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.PopupWindow#dismiss()
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.PopupWindow#showAtLocation(android.view.View, int,
     * int, int)
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
            if (listener != null) {
                listener.onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
