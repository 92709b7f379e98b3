package ads_mobile_sdk;

import unnamed.AdsInitListener;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the initialisation routine; it reports to the listener that the SDK is ready.
 */
public final class InitializationRoutine implements Runnable {
    public final LoaderScope scope;
    public final AdsInitListener listener;
    public final Object continuation;
    public final byte kind;

    public InitializationRoutine(LoaderScope scope, AdsInitListener listener, Object continuation, byte kind) {
        this.scope = scope;
        this.listener = listener;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        listener.onInitializationComplete();
    }
}
