package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a request-to-tag mapper.
 */
public final class tq {
    public final gq0 source;
    public final byte kind;

    public tq(gq0 source, byte kind) {
        this.source = source;
        this.kind = kind;
    }
}
