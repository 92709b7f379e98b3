package unnamed;

import android.content.Context;

/**
 * Stand-in for Play Billing's BillingClient.Builder; Play Billing is not rebuilt here.
 */
public final class BillingSetup {
    public final Context context;
    public ActivityCallbacks purchasesListener;
    public PendingPurchasesOption pendingPurchases;
    public boolean enabled;

    public BillingSetup(Context context) {
        this.context = context;
    }

    public final boolean useExtendedClient() {
        return false;
    }
}
