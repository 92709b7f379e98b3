package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;
import com.facebook.ads.InterstitialAdListener;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the Facebook interstitial listener; no interstitial ever loads.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final MainActivity activity;

    public FacebookInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }
}
