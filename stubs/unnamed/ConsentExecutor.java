package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the consent SDK's background executor.
 */
public final class ConsentExecutor implements Executor {
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
