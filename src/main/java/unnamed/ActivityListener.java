package unnamed;

import android.util.Log;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Billing connection listener: once billing is ready, the purchase tokens queued before that are
 * queried. It is also the rewarded ad's load callback.
 */
public final class ActivityListener {
    public final MainActivity activity;

    public ActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onBillingSetupFinished(BillingOutcome outcome) {
        if (outcome.responseCode == BillingOutcome.OK) {
            activity.runOnUiThread(new DispatchRunnable(this, (byte) 12));
        } else {
            Log.w("Billing", "Billing setup failed: " + outcome.debugMessage);
        }
    }
}
