package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: an interstitial placement. Nothing is fetched, so it never loads.
 */
public final class InterstitialAd {
    public final Context context;
    public final String placementId;
    public LoadAdConfig config;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public final LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public final void loadAd(LoadAdConfig config) {
        this.config = config;
    }

    public final boolean isAdLoaded() {
        return false;
    }

    public final boolean show() {
        return false;
    }
}
