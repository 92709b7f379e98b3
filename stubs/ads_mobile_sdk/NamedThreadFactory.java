package ads_mobile_sdk;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a thread factory for named SDK threads.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
