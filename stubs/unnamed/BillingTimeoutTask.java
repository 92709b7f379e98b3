package unnamed;

/**
 * Stand-in for Play Billing's timeout: the callback gets a timed-out outcome and no purchases.
 */
public final class BillingTimeoutTask implements Runnable {
    public final BillingConnection client;
    public final PurchaseQueryCallback callback;
    public final byte kind;

    public BillingTimeoutTask(BillingConnection client, PurchaseQueryCallback callback, byte kind) {
        this.client = client;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        callback.onResult(new BillingOutcome(-3, "Timeout communicating with service."), ResultLists.EMPTY);
    }
}
