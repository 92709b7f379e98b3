package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a loaded rewarded ad. None ever loads here.
 */
public final class vq1 {
    private final io0 poster = new io0();

    public final Object j() {
        return poster;
    }

    public final void a(Object activity) {
    }
}
