package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

import org.json.JSONObject;

/**
 * Tells the page that a purchase went through: wacPurchaseDone(sku, true). Kind 6 names the SKU
 * of the page's flow, kind 5 the purchase's product.
 */
public final class PurchaseUiTask implements Runnable {
    public final MainActivity activity;
    public final String sku;
    public final PurchaseRecord purchase;
    public final byte kind;

    public PurchaseUiTask(MainActivity activity, PurchaseFlow flow, PurchaseRecord purchase, byte kind) {
        this(activity, flow.sku, purchase, kind);
    }

    public PurchaseUiTask(MainActivity activity, String sku, PurchaseRecord purchase, byte kind) {
        this.activity = activity;
        this.sku = sku;
        this.purchase = purchase;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.webView.loadUrl("javascript:wacPurchaseDone(" + JSONObject.quote(sku) + ",true)");
    }
}
