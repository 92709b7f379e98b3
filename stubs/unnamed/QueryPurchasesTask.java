package unnamed;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play Billing's purchase query: hands the owned purchases to the callback.
 */
public final class QueryPurchasesTask implements Callable {
    public final BillingConnection client;
    public final PurchaseQueryCallback callback;

    public QueryPurchasesTask(BillingConnection client, PurchaseQueryCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        callback.onResult(new BillingOutcome(BillingOutcome.OK, ""), client.queryPurchases());
        return null;
    }
}
