package unnamed;

import android.util.LruCache;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: the memory cache of decoded images, by key, least recently used first out.
 */
public final class BitmapLru {
    private final LruCache<String, CachedBitmap> cache = new LruCache<>(32);

    public final CachedBitmap get(String key) {
        return cache.get(key);
    }

    public final void put(String key, CachedBitmap value) {
        cache.put(key, value);
    }
}
