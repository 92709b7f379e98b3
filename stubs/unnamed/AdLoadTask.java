package unnamed;

import ads_mobile_sdk.LoaderScope;
import ads_mobile_sdk.BannerLoadTask;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a banner load task; it is never started.
 */
public final class AdLoadTask {
    public final LoaderScope scope;
    public final BannerLoadTask task;
    public final Object continuation;
    public final byte kind;

    public AdLoadTask(LoaderScope scope, BannerLoadTask task, Object continuation, byte kind) {
        this.scope = scope;
        this.task = task;
        this.continuation = continuation;
        this.kind = kind;
    }
}
