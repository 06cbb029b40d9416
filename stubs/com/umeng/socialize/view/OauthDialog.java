package com.umeng.socialize.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng SDK's OAuth dialog, which can't be had here: a page that signs in to a
 * platform, ending when the platform calls the redirect url back; then authValues holds what the
 * callback carried. Following the platform's accounts does nothing here.
 */
public class OauthDialog extends Dialog {

    static final String TAG = "OauthDialog";

    final Context context;
    final String redirectUrl;
    final Handler handler = new DialogMessageHandler(this);
    final List<String> followItems = new ArrayList<String>();
    View progressView;
    int authState = 0;
    Bundle authValues;
    final WebView webView;

    public OauthDialog(Context context, String authUrl, String redirectUrl) {
        super(context);
        this.context = context;
        this.redirectUrl = redirectUrl;

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(context);
        bar.setText("关闭");
        bar.setOnClickListener(new DismissClickListener(this));
        page.addView(bar);
        CheckBox follow = new CheckBox(context);
        follow.setText("关注官方账号");
        follow.setVisibility(View.GONE);
        page.addView(follow);
        progressView = new ProgressBar(context);
        page.addView(progressView);
        webView = new WebView(context);
        webView.setWebViewClient(new OauthWebViewClient(this));
        page.addView(webView);
        KeyboardAwareLayout root = new KeyboardAwareLayout(this, context, follow, bar, 200);
        root.addView(page);
        setContentView(root);
        webView.loadUrl(authUrl);
    }

    void follow() {
    }

    /** A url carrying ?ud_get= stands for the address given in that parameter. */
    String resolveUdGetUrl(String url) {
        String target = Uri.parse(url).getQueryParameter("ud_get");
        return target == null ? url : target;
    }
}
