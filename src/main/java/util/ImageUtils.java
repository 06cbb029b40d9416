/*
 * Decodes a picture from a web address or a file path at full size, then shrinks it to fit the
 * given box with its proportions kept; an exception or a failed decode gives null.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a file or a web address, scaled down to about the given size.
 */
public class ImageUtils {

	public static Bitmap loadScaledBitmap(String source, int width, int height) {
		try {
			Bitmap bitmap;
			if (source.startsWith("http")) {
				InputStream in = new URL(source).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				bitmap = BitmapFactory.decodeFile(source);
			}
			if (bitmap == null) {
				return null;
			}
			// Capped at 1 so small pictures are never enlarged; e.g. 2000 x 1000 into 500 x 500
			// gives min(0.25, 0.5) = 0.25, so the result is 500 x 250.
			float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
					(float) height / bitmap.getHeight()));
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
