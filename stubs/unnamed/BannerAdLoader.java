package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the banner ad view holder; currentAd stays an empty banner.
 */
public final class BannerAdLoader {
    public final MainActivity activity;
    public BannerAd currentAd;

    public BannerAdLoader(MainActivity activity) {
        this.activity = activity;
    }
}
