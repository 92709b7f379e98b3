package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: an optional value.
 */
public final class ok1 {
    public final Object value;

    public ok1(Object value) {
        this.value = value;
    }

    public static ok1 a(Object value) {
        return new ok1(value);
    }
}
