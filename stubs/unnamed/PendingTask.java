package unnamed;

/**
 * Stand-in for Play services' Task: complete, with a result or an exception, and its listeners
 * run at once.
 */
public final class PendingTask {
    public final Object result;
    public final Exception exception;

    public PendingTask(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public final boolean isSuccessful() {
        return exception == null;
    }

    public final PendingTask addCompleteListener(TaskResultListener listener) {
        listener.onComplete(this);
        return this;
    }

    public final PendingTask addCompleteListenerOn(Object dispatcher, TaskResultListener listener) {
        return addCompleteListener(listener);
    }
}
