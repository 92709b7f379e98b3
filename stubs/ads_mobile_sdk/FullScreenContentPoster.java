package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the full-screen content poster with its listener slot.
 */
public final class FullScreenContentPoster {
    public Object listener;
}
