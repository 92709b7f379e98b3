package unnamed;

/**
 * Stand-in for Play services' TaskCompletionSource.
 */
public final class TaskSource {
    public PendingTask task = new PendingTask(null, null);
}
