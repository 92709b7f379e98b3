package unnamed;

import ads_mobile_sdk.dp1;
import ads_mobile_sdk.lp;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a banner load task; it is never started.
 */
public final class AdLoadTask {
    public final dp1 scope;
    public final lp task;
    public final Object continuation;
    public final byte kind;

    public AdLoadTask(dp1 scope, lp task, Object continuation, byte kind) {
        this.scope = scope;
        this.task = task;
        this.continuation = continuation;
        this.kind = kind;
    }
}
