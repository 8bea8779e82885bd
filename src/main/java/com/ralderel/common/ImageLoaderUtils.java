/*
 * Lazily creates one Volley RequestQueue and an ImageLoader that uses it, backed by an in-memory
 * bitmap cache. getInstance is synchronized so that concurrent first calls still build a single
 * instance, and only the first caller's application context is kept.
 */
package com.ralderel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, and an image loader on it that keeps the last 20 bitmaps
 * in memory.
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils instance;

    private final RequestQueue queue;
    private final ImageLoader imageLoader;

    private ImageLoaderUtils(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
        // LruCache counts each entry as size 1 unless sizeOf is overridden, so 20 means twenty
        // bitmaps whatever their byte size; the least recently used one is evicted first.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized ImageLoaderUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderUtils(context);
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
