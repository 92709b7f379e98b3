package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;

/**
 * Once the ads SDK is initialised, the interstitial and the rewarded ad whose unit ids are set
 * ("0" is off) start loading.
 */
public final class AdsInitListener {
    public final MainActivity activity;

    public AdsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onInitializationComplete() {
        activity.runOnUiThread(() -> {
            if (!activity.getString(R.string.admob_interstitial).contentEquals("0")) {
                activity.loadInterstitial();
            }
            if (!activity.getString(R.string.admob_rewarded).contentEquals("0")) {
                activity.loadRewarded();
            }
        });
    }
}
