package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a dispatcher over an executor.
 */
public final class ExecutorDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }
}
