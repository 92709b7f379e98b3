package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the banner load listener.
 */
public final class BannerLoadListener {
    public final Object listener;
    public final Object ad;
    public final byte kind;

    public BannerLoadListener(Object listener, Object ad, byte kind) {
        this.listener = listener;
        this.ad = ad;
        this.kind = kind;
    }
}
