package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a request wrapper.
 */
public final class lf0 {
    public final ok1 request;

    public lf0(ok1 request) {
        this.request = request;
    }
}
