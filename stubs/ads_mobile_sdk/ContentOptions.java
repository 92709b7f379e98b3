package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: content options.
 */
public final class ContentOptions {
    public final OptionalValue contentUrl;
    public final OptionalValue requestAgent;
    public final OptionalValue childProtection;
    public final byte kind;

    public ContentOptions(OptionalValue contentUrl, OptionalValue requestAgent, OptionalValue childProtection, byte kind) {
        this.contentUrl = contentUrl;
        this.requestAgent = requestAgent;
        this.childProtection = childProtection;
        this.kind = kind;
    }
}
