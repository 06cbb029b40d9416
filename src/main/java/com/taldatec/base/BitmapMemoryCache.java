/*
 * Bitmap LRU cache whose capacity is counted in bytes. sizeOf returns each bitmap's byte count, so
 * maxSize must also be in bytes, as initImageCache supplies.
 */
package com.taldatec.base;

import android.graphics.Bitmap;

import android.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

	final BaseApplication application;

	BitmapMemoryCache(BaseApplication application, int maxSize) {
		super(maxSize);
		this.application = application;
	}

	protected int getBitmapSize(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return getBitmapSize(key, bitmap);
	}
}
