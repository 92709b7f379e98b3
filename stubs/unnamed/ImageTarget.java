package unnamed;

import android.graphics.Bitmap;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Stand-in for the image loader's target of a loadImage call: it keeps the loaded image.
 */
public final class ImageTarget {
    public final MainActivity activity;
    public final String source;
    public final String name;
    public Bitmap bitmap;

    public ImageTarget(MainActivity activity, String source, String name) {
        this.activity = activity;
        this.source = source;
        this.name = name;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
