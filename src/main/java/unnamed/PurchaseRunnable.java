/*
 * Starts an in-app purchase for one SKU on the host's activity. It first records a pending
 * PurchaseFlow under the SKU in the activity's cachedValues. Then, on builds with platform code 2
 * and a billing client present, it checks a one-product list and asks the billing client for
 * product details, handing the answer to a ProductDetailsCallback for the same SKU. Other builds
 * only log and store the pending record.
 */
package unnamed;

import android.util.Log;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;

import java.util.HashSet;

public final class PurchaseRunnable implements Runnable {
    public final WebAppBridge host;
    public final String sku;
    public final boolean consumable;

    public PurchaseRunnable(WebAppBridge host, String sku, boolean consumable) {
        this.host = host;
        this.sku = sku;
        this.consumable = consumable;
    }

    @Override
    public final void run() {
        MainActivity activity = this.host.state.activity;
        String sku = this.sku;
        Log.d("APE COIN FLOW", "Purchase SKU: " + sku);
        PurchaseFlow pending = new PurchaseFlow(sku, this.consumable);
        // The pending entry is stored before the platform check, so it exists even when no billing
        // query follows.
        activity.cachedValues.put(sku, pending);
        // Only the Google Play build goes through the billing client
        if (activity.getString(R.string.platform_code).contentEquals("2") && activity.billingClient != null) {
            Log.d("APE COIN FLOW", "Begin gPlay Purchase SKU: " + sku);
            ProductQuery query = new ProductQuery();
            TaggedValue productBuilder = new TaggedValue((byte) 16);
            productBuilder.text = sku;
            // A null SKU skips building the list and reports that a product id is required.
            if (sku != null) {
                ImmutableItemList products = ItemLists.of(new ProductSpec(productBuilder));
                if (products != null && !products.isEmpty()) {
                    HashSet productTypes = new HashSet<>();
                    ItemListIterator it = products.listIterator(0);
                    // Every product adds the same type, so the set ends with exactly one element
                    // when the list is non-empty.
                    while (it.hasNext()) {
                        ((ProductSpec) it.next()).getClass();
                        productTypes.add("inapp");
                    }
                    if (productTypes.size() <= 1) {
                        if ((query.products = ListCopies.copyOf(products)) != null) {
                            // A fresh query object carries the copied list to the billing client,
                            // and the run returns right after the request is sent.
                            ProductQuery request = new ProductQuery();
                            request.products = query.products;
                            activity.billingClient.queryProductDetails(request, new ProductDetailsCallback(activity, sku));
                            return;
                        }
                        // Each failed check is reported through Failures.raise and ends the run
                        // without sending a query.
                        Failures.raise("Product list must be set to a non empty list.");
                        return;
                    }
                    Failures.raise("All products should be of the same product type.");
                    return;
                }
                Failures.raise("Product list cannot be empty.");
                return;
            }
            Failures.raise("Product id must be provided.");
        }
    }
}
