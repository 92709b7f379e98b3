package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a request-to-tag mapper.
 */
public final class AdTagMapper {
    public final InstanceProvider source;
    public final byte kind;

    public AdTagMapper(InstanceProvider source, byte kind) {
        this.source = source;
        this.kind = kind;
    }
}
