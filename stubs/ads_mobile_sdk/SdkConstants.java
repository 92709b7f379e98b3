package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: SDK constants.
 */
public final class SdkConstants {
    public static final int LOG_LEVEL = 0;
}
