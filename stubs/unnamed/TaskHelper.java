package unnamed;

/**
 * Stand-in for Play services' Tasks.forException.
 */
public final class TaskHelper {
    public static PendingTask forException(Exception exception) {
        return new PendingTask(null, exception);
    }
}
