package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the rewarded ad's show listener; no rewarded ad ever loads.
 */
public final class RewardedAdListener {
    public final MainActivity activity;
    public final byte kind;

    public RewardedAdListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
