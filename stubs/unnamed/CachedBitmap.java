package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: a cached image.
 */
public final class CachedBitmap {
    public final Bitmap bitmap;

    public CachedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
