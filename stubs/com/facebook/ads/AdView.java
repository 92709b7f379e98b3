package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: a banner view. Nothing is fetched, so it stays empty.
 */
public final class AdView extends View {
    public final String placementId;
    public final AdSize adSize;
    public LoadAdConfig config;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public final LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public final void loadAd(LoadAdConfig config) {
        this.config = config;
    }
}
