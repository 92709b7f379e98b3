package unnamed;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: loads one request into its target; only file and content images are decoded.
 */
public final class TargetAction implements Runnable, Comparable<TargetAction> {
    public final ImageLoader loader;
    public final ImageTarget target;
    public final ImageRequest request;
    public final String key;
    public volatile boolean cancelled = false;

    public TargetAction(ImageLoader loader, ImageTarget target, ImageRequest request, String key) {
        this.loader = loader;
        this.target = target;
        this.request = request;
        this.key = key;
    }

    @Override
    public final void run() {
        String scheme = request.uri.getScheme();
        // Any other scheme, http and https included, returns without calling the loader, whereas
        // Picasso also fetches network images.
        if (cancelled || !("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme))) {
            return;
        }
        try (InputStream in = loader.context.getContentResolver().openInputStream(request.uri)) {
            loader.complete(this, BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Log.w("ImageLoader", "Could not decode " + request.uri, e);
        }
    }

    @Override
    public final int compareTo(TargetAction other) {
        return Integer.compare(other.request.priority, request.priority);
    }
}
