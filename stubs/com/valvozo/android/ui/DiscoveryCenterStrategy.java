package com.valvozo.android.ui;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: plays the discovery center. No ad is ever loaded here, so it closes as an interstitial does.
 */
public final class DiscoveryCenterStrategy extends InterstitialStrategy {
    private DiscoveryCenterStrategy(String placement) {
        super(placement);
    }

    public static AdStrategy create(String placement) {
        return new DiscoveryCenterStrategy(placement);
    }
}
