package unnamed;

/**
 * The states a lifecycle moves through, in order.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
