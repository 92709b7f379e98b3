package unnamed;

import ads_mobile_sdk.LoaderScope;
import ads_mobile_sdk.AdLoadRequest;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a load job; it is never started.
 */
public final class AdLoadJob {
    public final LoaderScope scope;
    public final AdLoadRequest request;
    public final Object continuation;
    public final byte kind;

    public AdLoadJob(LoaderScope scope, AdLoadRequest request, Object continuation, byte kind) {
        this.scope = scope;
        this.request = request;
        this.continuation = continuation;
        this.kind = kind;
    }
}
