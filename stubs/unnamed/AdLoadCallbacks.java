package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the interstitial load callback; no interstitial ever loads.
 */
public final class AdLoadCallbacks {
    public final MainActivity activity;
    public final byte kind;

    public AdLoadCallbacks(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
