/*
 * Keeps decoded photos in one process-wide LRU cache keyed by asset file name and sized in bitmap
 * bytes. getDrawable answers a hit at once; on a miss it starts the caller's ImageLoadTask, which
 * decodes the asset and fills the cache through put.
 */
package com.mivorio.dev230101.app316687;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, keyed by asset file name.
 */
public final class AdManager {
    private static AdManager instance;
    private final LruCache<String, BitmapDrawable> cache;
    final Context context;

    private AdManager(Context context) {
        this.context = context;
        // The limit is an eighth of the heap ceiling in bytes, which matches sizeOf's byte counts:
        // a 256 MiB ceiling allows 32 MiB of bitmaps before the least recently used entries go.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized AdManager getInstance(Context context) {
        // A different application context replaces the instance, and the cache with it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task, which caches it, and returns null.
     */
    public BitmapDrawable getDrawable(String fileName, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(fileName);
        if (drawable == null) {
            // Each miss starts the given task, and no record of loads under way is kept.
            task.start(this);
        }
        return drawable;
    }

    void put(String fileName, BitmapDrawable drawable) {
        cache.put(fileName, drawable);
    }
}
