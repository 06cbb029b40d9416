package util;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import cache.MemoryCache;

/**
 * Volley's image cache: the images loaded last, up to an eighth of the memory.
 */
public class ImageMemoryCache extends MemoryCache<String, Bitmap> implements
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

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
