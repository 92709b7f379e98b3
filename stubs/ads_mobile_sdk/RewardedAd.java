package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the rewarded ad; a loaded one would hold its handle.
 */
public final class RewardedAd {
    public Object handle;
}
