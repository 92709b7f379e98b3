package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a coroutine context over a dispatcher.
 */
public final class DispatcherContext {
    public final ExecutorDispatcher dispatcher;

    public DispatcherContext(ExecutorDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
