package ads_mobile_sdk;

import unnamed.AdsInitListener;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the initialisation routine; it reports to the listener that the SDK is ready.
 */
public final class y8 implements Runnable {
    public final dp1 scope;
    public final AdsInitListener listener;
    public final Object continuation;
    public final byte kind;

    public y8(dp1 scope, AdsInitListener listener, Object continuation, byte kind) {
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
