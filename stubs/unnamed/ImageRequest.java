package unnamed;

import android.net.Uri;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: an image and its priority.
 */
public final class ImageRequest {
    public final Uri uri;
    public final int priority;

    public ImageRequest(Uri uri, int priority) {
        this.uri = uri;
        this.priority = priority;
    }
}
