package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the ad formats.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
