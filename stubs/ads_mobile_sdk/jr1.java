package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a load request with its callback.
 */
public final class jr1 {
    public final Object loader;
    public final Object callback;
    public final Object extra;
    public final byte kind;

    public jr1(Object loader, Object callback, Object extra, byte kind) {
        this.loader = loader;
        this.callback = callback;
        this.extra = extra;
        this.kind = kind;
    }
}
