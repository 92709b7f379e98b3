package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: the decoding pool; its queue orders actions by priority.
 */
public final class ImageExecutor extends ThreadPoolExecutor {
    public ImageExecutor(int core, int max, long keepAlive, TimeUnit unit, PriorityBlockingQueue<Runnable> queue, ImageThreadFactory factory) {
        super(core, max, keepAlive, unit, queue, factory);
    }
}
