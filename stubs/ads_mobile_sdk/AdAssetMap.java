package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the ad asset map; it holds its parts and loads nothing.
 */
public final class AdAssetMap {
    public final Object[] parts;

    public AdAssetMap(Object... parts) {
        this.parts = parts;
    }
}
