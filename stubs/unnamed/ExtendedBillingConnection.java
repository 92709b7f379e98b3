package unnamed;

import android.app.Activity;

/**
 * Stand-in for Play Billing's extended client; it behaves as the plain stand-in.
 */
public final class ExtendedBillingConnection extends BillingConnection {
    public ExtendedBillingConnection(PendingPurchasesOption pendingPurchases, Activity activity, ActivityCallbacks purchasesListener, BillingSetup setup) {
        super(pendingPurchases, activity, purchasesListener, setup);
    }

    public ExtendedBillingConnection(PendingPurchasesOption pendingPurchases, Activity activity, BillingSetup setup) {
        super(pendingPurchases, activity, setup);
    }
}
