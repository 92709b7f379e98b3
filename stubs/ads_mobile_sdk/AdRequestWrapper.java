package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a request wrapper.
 */
public final class AdRequestWrapper {
    public final OptionalValue request;

    public AdRequestWrapper(OptionalValue request) {
        this.request = request;
    }
}
