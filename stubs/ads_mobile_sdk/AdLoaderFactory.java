package ads_mobile_sdk;

import unnamed.ValueProvider;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the loader factory: kind 4 makes the interstitial loader, kind 2 the rewarded one.
 */
public final class AdLoaderFactory implements ValueProvider {
    public final Object[] parts;
    public final byte kind;

    public AdLoaderFactory(Object... parts) {
        this.parts = parts;
        this.kind = (Byte) parts[parts.length - 1];
    }

    @Override
    public final Object get() {
        return kind == 4 ? new InterstitialAdLoader() : new RewardedAdLoader();
    }
}
