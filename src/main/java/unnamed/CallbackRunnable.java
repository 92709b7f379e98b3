package unnamed;

/**
 * Tells the page that a save has ended: onAndroidFileSaved(promiseId).
 */
public final class CallbackRunnable implements Runnable {
    public final AppRuntime runtime;
    public final int promiseId;
    public final byte kind;

    public CallbackRunnable(AppRuntime runtime, int promiseId, byte kind) {
        this.runtime = runtime;
        this.promiseId = promiseId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        runtime.webView.loadUrl("javascript:onAndroidFileSaved(" + promiseId + ")");
    }
}
