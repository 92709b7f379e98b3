package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the rewarded loader that a factory provides.
 */
public final class RewardedAdLoader {
}
