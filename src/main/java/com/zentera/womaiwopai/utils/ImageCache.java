/*
 * Process-wide singleton around an LruCache of bitmaps keyed by string; get returns null on a miss
 * or after eviction.
 */
package com.zentera.womaiwopai.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * App-wide memory cache of decoded pictures by path, up to an eighth of the heap.
 */
public class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // The budget is in bytes, because maxMemory is in bytes: a 256 MB heap gives 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry is sized by its pixel bytes, so the budget counts bytes rather than
                // entries.
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
