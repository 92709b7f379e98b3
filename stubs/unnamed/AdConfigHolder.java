package unnamed;

import android.os.Bundle;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a banner listener or the initialisation config.
 */
public final class AdConfigHolder {
    public final Object first;
    public final Object second;
    public final Object third;

    public AdConfigHolder(MainActivity activity, BannerAdLoader ad, byte kind) {
        this.first = activity;
        this.second = ad;
        this.third = kind;
    }

    public AdConfigHolder(String appId, AdRequestSettings settings, Bundle extras) {
        this.first = appId;
        this.second = settings;
        this.third = extras;
    }
}
