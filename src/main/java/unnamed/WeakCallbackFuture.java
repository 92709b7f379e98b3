/*
 * Future that delegates its value, waiting and listeners to a CallbackFutureState, while holding
 * its CallbackCompleter only through a WeakReference so the future does not keep the completer
 * reachable. Completion by exception goes through a compare-and-set, and a successful cancel also
 * detaches the completer if it is still alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakCallbackFuture implements ObservableFuture {
    public final WeakReference ownerRef;
    public final CallbackFutureState future = new CallbackFutureState(this);

    public WeakCallbackFuture(CallbackCompleter completer) {
        this.ownerRef = new WeakReference<>(completer);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.future.addListener(runnable, executor);
    }

    public final void setException(Throwable th) {
        // Only the first completion wins: the value moves from null to a FailureValue, and
        // complete is called only when that swap succeeds, so later calls do nothing.
        if (FutureBase.atomicHelper.casValue(this.future, null, new FailureValue(th))) {
            FutureBase.complete(this.future);
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The completer is fetched before cancelling; if it has been collected, cancellation still
        // proceeds on the future alone.
        CallbackCompleter completer = (CallbackCompleter) this.ownerRef.get();
        boolean cancel = this.future.cancel(mayInterruptIfRunning);
        if (cancel && completer != null) {
            // After a successful cancel, the completer's tag and future reference are cleared and
            // its cancellationFuture is set to null.
            completer.tag = null;
            completer.futureRef = null;
            completer.cancellationFuture.set(null);
        }
        return cancel;
    }

    @Override
    public final Object get() throws InterruptedException {
        return this.future.get();
    }

    @Override
    public final boolean isCancelled() {
        // Reads the stored value directly instead of asking the delegate.
        return this.future.value instanceof CancelledValue;
    }

    @Override
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public final String toString() {
        return this.future.toString();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.future.get(timeout, unit);
    }
}
