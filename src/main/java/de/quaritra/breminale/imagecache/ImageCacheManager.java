/*
 * Builds a single Volley ImageLoader on first use, backed by an in-memory LruCache keyed by URL.
 * Images fetched through the shared request queue are reused without a second download for as long
 * as they stay in the cache. getInstance needs BreminaleApplication.onCreate to have run, because
 * the loader takes that instance's queue.
 */
package de.quaritra.breminale.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import de.quaritra.breminale.BreminaleApplication;

/**
 * One Volley ImageLoader for the app, keeping loaded images in memory.
 */
public class ImageCacheManager {

    /**
     * Size of the memory cache in kilobytes: an eighth of what the VM may use.
     */
    private static final int CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

    private static ImageCacheManager sInstance;

    private final ImageLoader mImageLoader;

    private ImageCacheManager() {
        // The limit and sizeOf share the same unit, kilobytes. With a VM limit of 256 MB,
        // CACHE_SIZE is 262144 / 8 = 32768 KB, so about 32 MB of bitmaps fit before the least
        // recently used ones are evicted.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division counts a bitmap smaller than 1 KB as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
        mImageLoader = new ImageLoader(BreminaleApplication.getInstance().getRequestQueue(),
                new ImageLoader.ImageCache() {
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
     * synchronized keeps two threads from building two loaders with two separate caches.
     */
    public static synchronized ImageCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
