package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: cache hit (message 0) and miss (message 1) counts.
 */
public final class ImageStats {
    public final ContextResource cache;
    public int hits;
    public int misses;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 0) {
            hits++;
        } else {
            misses++;
        }
        return true;
    });

    public ImageStats(ContextResource cache) {
        this.cache = cache;
    }
}
