/*
 * Logs the billing response code for acknowledging a kept purchase, tagged with the flow's SKU.
 * Nothing is sent to the page.
 */
package unnamed;

import android.util.Log;

/**
 * Acknowledge result of a kept purchase.
 */
public final class FlowCallback {
    public final PurchaseFlow flow;
    public final byte kind;

    public FlowCallback(PurchaseFlow flow, byte kind) {
        this.flow = flow;
        this.kind = kind;
    }

    /**
     * Runs once per acknowledge call and only writes to the log under the tag Billing.
     */
    public final void onAcknowledgePurchaseResponse(BillingOutcome outcome) {
        Log.d("Billing", "acknowledge " + flow.sku + ": " + outcome.responseCode);
    }
}
