package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a loaded rewarded ad. None ever loads here.
 */
public final class LoadedRewardedAd {
    private final FullScreenContentPoster poster = new FullScreenContentPoster();

    public final Object contentPoster() {
        return poster;
    }

    public final void show(Object activity) {
    }
}
