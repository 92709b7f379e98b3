package unnamed;

import ads_mobile_sdk.dp1;
import ads_mobile_sdk.jr1;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a load job; it is never started.
 */
public final class AdLoadJob {
    public final dp1 scope;
    public final jr1 request;
    public final Object continuation;
    public final byte kind;

    public AdLoadJob(dp1 scope, jr1 request, Object continuation, byte kind) {
        this.scope = scope;
        this.request = request;
        this.continuation = continuation;
        this.kind = kind;
    }
}
