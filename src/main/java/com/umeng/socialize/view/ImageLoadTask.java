/*
 * Loads a preview bitmap for the attached image in the background step and hands it to the share
 * activity. The bitmap is always requested at 150 by 150. The size field is not used for loading
 * and only reaches showPreviewImage. After loading, the image progress is hidden and the preview
 * view is made visible before the bitmap is shown.
 */
package com.umeng.socialize.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.umeng.socialize.media.UMImage;

import task.BackgroundTask;
import util.ImageUtils;

class ImageLoadTask extends BackgroundTask {

    final ShareActivity activity;
    final UMImage image;
    final int size;

    ImageLoadTask(ShareActivity activity, UMImage image, int size) {
        super();
        this.activity = activity;
        this.image = image;
        this.size = size;
    }

    protected Object doInBackground() {
        return loadBitmap();
    }

    protected Bitmap loadBitmap() {
        String url = image.getThumbUrl();
        // An empty or null thumbnail url falls back to the full image url.
        if (TextUtils.isEmpty(url)) {
            url = image.getImageUrl();
        }
        return ImageUtils.loadScaledBitmap(url, 150, 150);
    }

    protected void onPostExecute(Object obj) {
        onBitmapLoaded((Bitmap) obj);
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        activity.imageProgress.setVisibility(View.INVISIBLE);
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.showPreviewImage(size, bitmap);
    }
}
