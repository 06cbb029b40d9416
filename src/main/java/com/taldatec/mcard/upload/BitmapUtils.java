/*
 * Decodes an image file at reduced size in two passes. The first pass reads only the dimensions, a
 * sample factor is computed from them, and the second pass decodes the pixels with that factor.
 */
package com.taldatec.mcard.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        // BitmapFactory returns null when the file cannot be decoded, and callers check for that.
        Bitmap st = BitmapFactory.decodeFile(filePath, options);

        return st;

    }

    /**
     * The factor is the smaller of the rounded height and width ratios, so the tighter side ends
     * near the requested size and the other side stays larger. For example, a 4000x3000 image with
     * a 100x100 request gives ratios 40 and 30, so the factor is 30. An image already within
     * bounds keeps a factor of 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
