/*
 * Keeps decoded thumbnails in one LruCache for the whole app, keyed by asset path. get looks a
 * path up and, on a miss, starts the ThumbnailLoader it was given. That loader decodes off the
 * main thread and stores its result back through put.
 */
package com.mivorio.dev623844.app687105;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of thumbnails, keyed by asset path and sized to an eighth of the
 * app's memory class.
 */
final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The limit is in bytes. A memory class of 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes,
        // and sizeOf charges each entry its bitmap's byte count.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            // The application context is used instead of the caller's, so the singleton holds no
            // activity.
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or starts the loader and returns null.
     */
    BitmapDrawable get(String path, ThumbnailLoader loader) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // Every miss starts the given loader, and nothing tracks loads in progress, so
            // repeated misses for one path each start one.
            loader.executeOnExecutor(ThumbnailLoader.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
