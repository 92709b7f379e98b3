package unnamed;

import android.content.Context;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: kind 21 is the memory cache, kind 24 the downloader.
 */
public final class ContextResource {
    public final Context context;
    public final byte kind;
    public final Object store;

    public ContextResource(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
        this.store = kind == 21 ? new BitmapLru() : null;
    }
}
