package rep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the cached data of placements.
 */
public final class DataCache {
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    public void clear(String placement) {
        if (placement != null) {
            CACHE.remove(placement);
        }
    }
}
