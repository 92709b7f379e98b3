package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: hands actions to the decoding pool.
 */
public final class ImageDispatcher {
    public final Context context;
    public final ImageExecutor executor;
    public final Handler mainHandler;
    public final ContextResource downloader;
    public final ContextResource cache;
    public final ImageStats stats;

    public ImageDispatcher(Context context, ImageExecutor executor, Handler mainHandler, ContextResource downloader, ContextResource cache, ImageStats stats) {
        this.context = context;
        this.executor = executor;
        this.mainHandler = mainHandler;
        this.downloader = downloader;
        this.cache = cache;
        this.stats = stats;
    }
}
