package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * Product details for a purchase the page asked for. Billing offers no product here, so the
 * purchase fails: a toast, and wacPurchaseDone(sku, false) for the page.
 */
public final class ProductDetailsCallback {
    public final MainActivity activity;
    public final String sku;

    public ProductDetailsCallback(MainActivity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    public final void onProductDetailsResponse(BillingOutcome outcome, List details) {
        activity.runOnUiThread(new MainActionRunnable(activity, (byte) 6));
        String script = "javascript:wacPurchaseDone(" + JSONObject.quote(sku) + ",false)";
        activity.runOnUiThread(() -> activity.webView.loadUrl(script));
    }
}
