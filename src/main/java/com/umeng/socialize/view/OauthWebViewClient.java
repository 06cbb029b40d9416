/*
 * WebView client for the OAuth dialog that watches navigations for the dialog's redirect url and,
 * on a match, captures the callback. URLs containing ?ud_get= are first passed through the
 * dialog's resolver. handleOauthUrl sets authState to 1 and stores the parsed values, which stops
 * onPageFinished from capturing again. Without network, navigations are blocked with a toast. A
 * load error hides the progress view and dismisses the dialog.
 */
package com.umeng.socialize.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import util.DialogUtils;
import util.Logger;
import util.NetworkUtils;

class OauthWebViewClient extends WebViewClient {
    final OauthDialog dialog;

    OauthWebViewClient(OauthDialog oauthDialog) {
        super();
        dialog = oauthDialog;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!NetworkUtils.isNetworkAvailable(dialog.context)) {
            Toast.makeText(dialog.context, "抱歉,您的网络不可用...", Toast.LENGTH_SHORT).show();
            // Returning true stops the WebView from loading the url itself.
            return true;
        }
        if (url.contains("?ud_get=")) {
            url = dialog.resolveUdGetUrl(url);
        }
        // Capturing here does not stop the load, because the default WebViewClient result below is
        // false.
        if (url.contains(dialog.redirectUrl)) {
            handleOauthUrl(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.error(OauthDialog.TAG, "onReceivedError: " + failingUrl + "\nerrCode: " + errorCode + " description:" + description);
        if (dialog.progressView.getVisibility() == View.VISIBLE)
            dialog.progressView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
        DialogUtils.safeDismiss(dialog);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String pageUrl = url;
        if (pageUrl.contains("?ud_get="))
            pageUrl = dialog.resolveUdGetUrl(pageUrl);
        // A url holding both access_key and access_secret never reaches the default onPageStarted,
        // whether or not it matches the redirect url.
        if (pageUrl.contains("access_key") && pageUrl.contains("access_secret")) {
            if (pageUrl.contains(dialog.redirectUrl))
                handleOauthUrl(pageUrl);
        } else {
            super.onPageStarted(view, pageUrl, favicon);
        }
    }

    public void onPageFinished(WebView view, String url) {
        // Sends message code 1, which DialogMessageHandler handles by hiding the loading view.
        dialog.handler.sendEmptyMessage(1);
        super.onPageFinished(view, url);
        // Only while authState is still 0, so a redirect already captured in
        // shouldOverrideUrlLoading or onPageStarted is not handled twice.
        if (dialog.authState == 0 && url.contains(dialog.redirectUrl)) {
            handleOauthUrl(url);
        }
    }

    // Marks the authorization as done, keeps the values parsed from the callback url and closes the dialog.
    private void handleOauthUrl(String url) {
        Logger.debug(OauthDialog.TAG, "OauthDialog " + url);
        dialog.authState = 1;
        dialog.authValues = DialogUtils.parseUrl(url);
        if (dialog.isShowing())
            DialogUtils.safeDismiss(dialog);
    }
}
