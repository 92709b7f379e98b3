package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: it decodes local file and content images in the background and fetches nothing from the network.
 */
public final class ImageLoader {
    public static volatile ImageLoader singleton;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;
    public final ImageDispatcher dispatcher;
    public final ContextResource memoryCache;
    public final ImageStats stats;
    private final WeakHashMap<ImageTarget, TargetAction> pending = new WeakHashMap<>();

    public ImageLoader(Context context, ImageDispatcher dispatcher, ContextResource memoryCache, ImageStats stats) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.memoryCache = memoryCache;
        this.stats = stats;
    }

    public final void cancelRequest(ImageTarget target) {
        TargetAction action = pending.remove(target);
        if (action != null) {
            action.cancelled = true;
        }
    }

    public final void enqueue(TargetAction action) {
        cancelRequest(action.target);
        pending.put(action.target, action);
        dispatcher.executor.execute(action);
    }

    /** Delivers a decoded image on the main thread unless its request was cancelled. */
    public final void complete(TargetAction action, Bitmap bitmap) {
        mainHandler.post(() -> {
            if (action.cancelled || bitmap == null) {
                return;
            }
            pending.remove(action.target);
            ((BitmapLru) memoryCache.store).put(action.key, new CachedBitmap(bitmap));
            action.target.onBitmapLoaded(bitmap);
        });
    }
}
