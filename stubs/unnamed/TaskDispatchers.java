package unnamed;

/**
 * Stand-in for Play services' task executors; MAIN delivers on the main thread.
 */
public final class TaskDispatchers {
    public static final Object MAIN = new Object();
}
