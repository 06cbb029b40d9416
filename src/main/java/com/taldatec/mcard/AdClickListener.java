/*
 * Opens a tapped banner's link in WebActivity. The slide's tag must be a Banner with a non-empty
 * linkUrl, and any other tap does nothing.
 */
package com.taldatec.mcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldatec.base.WebActivity;
import com.taldatec.widget.OnSlideClickListener;

import content.Banner;

/**
 * 广告轮播图监听
 */
class AdClickListener implements OnSlideClickListener {
    final HomeActivity homeActivity;

    AdClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override

    public void onItemClick(View v) {
        Object obj = v.getTag();

        if (null != obj && obj instanceof Banner) {
            String url = ((Banner) obj).linkUrl;

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setClass(homeActivity.context, WebActivity.class);
                // The title extra is a string resource id, an int, not the title text, so the
                // receiver has to read it as an int.
                intent.putExtra("extra_web_title", R.string.home_ad_title);
                intent.putExtra("extra_web_url", url);
                homeActivity.startActivity(intent);
            }
        }
    }
}
