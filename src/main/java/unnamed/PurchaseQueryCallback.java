/*
 * Checks one SKU against a query result and reports ownership to the page. Matching purchases and
 * the page call are all posted to the UI thread.
 */
package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * Answers a SKU check: each owned purchase of the SKU is handled, and the page hears
 * wacSkuOwned(sku, owned).
 */
public final class PurchaseQueryCallback {
    public final MainActivity activity;
    public final String sku;

    public PurchaseQueryCallback(MainActivity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    public final void onResult(BillingOutcome outcome, List purchases) {
        boolean owned = false;
        // On any other response code the list is not read and the page hears owned false.
        if (outcome.responseCode == BillingOutcome.OK) {
            for (Object item : purchases) {
                PurchaseRecord purchase = (PurchaseRecord) item;
                if (purchase.getProducts().contains(sku)) {
                    owned = true;
                    // A copy is needed because the lambda can only capture an effectively final
                    // variable.
                    PurchaseRecord found = purchase;
                    // The flow comes from the activity's cache, keyed by SKU.
                    activity.runOnUiThread(() -> activity.handlePurchase(found, (PurchaseFlow) activity.cachedValues.get(sku)));
                }
            }
        }
        String script = "javascript:wacSkuOwned(" + JSONObject.quote(sku) + "," + owned + ")";
        // This is posted after the per-purchase tasks, so each purchase is handled before the page
        // hears the answer.
        activity.runOnUiThread(() -> activity.webView.loadUrl(script));
    }
}
