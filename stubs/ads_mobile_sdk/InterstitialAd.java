package ads_mobile_sdk;

import android.app.Activity;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the interstitial ad. None ever loads here, so show has nothing to show.
 */
public final class InterstitialAd {
    public final void show(Activity activity) {
    }
}
