package com.lantevik.memsearch.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache {

    final ImageCache owner;

    BitmapCache(ImageCache cache, int maxSize) {
        super(maxSize);
        owner = cache;
    }

    protected int measureBitmap(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    /**
     * Measures each entry by its bitmap's size in kilobytes.
     */
    @Override
    protected int sizeOf(Object key, Object value) {
        return measureBitmap((String) key, (Bitmap) value);
    }
}
