/*
 * Keeps one Volley request queue and one image loader for the whole process, created on the first
 * call to getsInstance and returned by the two getters. The constructor takes its Context from
 * MyApplication.getAppContext, so MyApplication.onCreate must have run before the first call. The
 * image loader checks a memory LRU cache keyed by URL before it uses the network.
 */
package com.admin.www.carepay.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** One Volley request queue and image loader for the whole app. */
public class VolleySingleton {

    /**
     * Null until the first getsInstance call; from then on it holds the only instance.
     */
    private static VolleySingleton sInstance = null;

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    /**
     * Private so that getsInstance is the only way to build one, and the process gets a single
     * queue.
     */
    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // about 1/8 of the memory available to the app, in kilobytes
            private final LruCache<String, Bitmap> cache =
                    new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            // Sizes are counted in kilobytes to match the cache limit: with 256 MB
                            // available the limit is 32768 KB, and a 100x100 ARGB_8888 bitmap
                            // (40000 bytes) counts as 39 KB.
                            return value.getByteCount() / 1024;
                        }
                    };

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

    /**
     * Synchronized so that two threads calling at the same time cannot each build their own queue
     * and loader.
     */
    public static synchronized VolleySingleton getsInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getMyRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
