package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a load request with its callback.
 */
public final class AdLoadRequest {
    public final Object loader;
    public final Object callback;
    public final Object extra;
    public final byte kind;

    public AdLoadRequest(Object loader, Object callback, Object extra, byte kind) {
        this.loader = loader;
        this.callback = callback;
        this.extra = extra;
        this.kind = kind;
    }
}
