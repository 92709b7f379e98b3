package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;
import com.facebook.ads.AdListener;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the Facebook banner listener; no banner ever loads.
 */
public final class FacebookBannerListener implements AdListener {
    public final MainActivity activity;

    public FacebookBannerListener(MainActivity activity) {
        this.activity = activity;
    }
}
