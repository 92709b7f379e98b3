package unnamed;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: a request for one image.
 */
public final class ImageRequestBuilder {
    public static final AtomicInteger nextId = new AtomicInteger();
    public final ImageLoader loader;
    public final RequestData data;

    public ImageRequestBuilder(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.data = new RequestData(uri);
    }
}
