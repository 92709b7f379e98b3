package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: background threads for decoding.
 */
public final class ImageThreadFactory implements ThreadFactory {
    public final byte kind;

    public ImageThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Picasso-Idle");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
