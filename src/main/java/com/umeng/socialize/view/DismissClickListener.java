/*
 * Click listener that dismisses the OAuth dialog when the view it is set on is clicked.
 */
package com.umeng.socialize.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final OauthDialog dialog;

    DismissClickListener(OauthDialog oauthDialog) {
        dialog = oauthDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
