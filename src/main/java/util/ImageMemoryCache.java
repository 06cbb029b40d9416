package util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.taldatec.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.util.LruCache;

/**
 * Volley's image cache: the images loaded last, up to an eighth of the memory.
 */
public class ImageMemoryCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {

	public ImageMemoryCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	/**
	 * Also keeps the image as a file in the app's cache folder, named by the last part of its
	 * address, so that a screen can save it elsewhere.
	 */
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
		File file = new File(BaseApplication.getInstance().getCacheDir(),
				url.substring(url.lastIndexOf('/') + 1));
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
