package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's memory cache of decoded photos, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable getThumbnail(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
