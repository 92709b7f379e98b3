package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: an ad renderer handle.
 */
public final class HtmlRenderer {
}
