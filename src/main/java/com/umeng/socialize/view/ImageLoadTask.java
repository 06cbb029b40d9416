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

    ImageLoadTask(ShareActivity shareactivity, UMImage uMImage, int i) {
        super();
        activity = shareactivity;
        image = uMImage;
        size = i;
    }

    protected Object doInBackground() {
        return loadBitmap();
    }

    protected Bitmap loadBitmap() {
        String s = image.getThumbUrl();
        if (TextUtils.isEmpty(s)) {
            s = image.getImageUrl();
        }
        return ImageUtils.loadScaledBitmap(s, 150, 150);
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
