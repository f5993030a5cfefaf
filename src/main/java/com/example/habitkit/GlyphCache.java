package com.example.habitkit;

import android.util.LruCache;

/**
 * Shared cache holding up to 256 entries.
 */
public abstract class GlyphCache {
	/**
	 * Default sizeOf counts each entry as 1, so 256 entries fit before eviction.
	 */
	public static final LruCache cache = new LruCache<>(256);

}
