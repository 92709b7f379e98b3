package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's ConsentInformation. No consent form is required here, so ads
 * may always be requested.
 */
public final class ConsentState {
    /** The times at which consent updates were requested. */
    public static final class RequestLog {
        public final AtomicReference timestamps = new AtomicReference(new ConcurrentLinkedQueue());
    }

    public final Object lock = new Object();
    public boolean requesting = false;
    public final RequestLog requestLog = new RequestLog();
    public final ConsentServices services;

    public ConsentState(ConsentServices services) {
        this.services = services;
    }

    public final boolean canProceed() {
        return true;
    }
}
