package cache;

import android.util.LruCache;

/**
 * A memory cache that drops its least recently used entries past its size.
 */
public class MemoryCache<K, V> extends LruCache<K, V> {
	public MemoryCache(int maxSize) {
		super(maxSize);
	}
}
