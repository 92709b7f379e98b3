package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a scope for a context.
 */
public final class Scopes {
    public static TaskScope create(DispatcherContext context) {
        return new TaskScope();
    }
}
