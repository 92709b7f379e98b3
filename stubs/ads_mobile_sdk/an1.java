package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: content options.
 */
public final class an1 {
    public final ok1 contentUrl;
    public final ok1 requestAgent;
    public final ok1 childProtection;
    public final byte kind;

    public an1(ok1 contentUrl, ok1 requestAgent, ok1 childProtection, byte kind) {
        this.contentUrl = contentUrl;
        this.requestAgent = requestAgent;
        this.childProtection = childProtection;
        this.kind = kind;
    }
}
