package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the banner load task.
 */
public final class BannerLoadTask {
    public final Object factory;
    public final BannerLoadListener listener;
    public final Object ad;
    public final Object continuation;
    public final byte kind;

    public BannerLoadTask(Object factory, BannerLoadListener listener, Object ad, Object continuation, byte kind) {
        this.factory = factory;
        this.listener = listener;
        this.ad = ad;
        this.continuation = continuation;
        this.kind = kind;
    }
}
