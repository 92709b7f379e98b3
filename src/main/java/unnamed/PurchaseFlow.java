package unnamed;

/**
 * A purchase the page started: which SKU, and whether it is kept (acknowledged) rather than
 * consumed.
 */
public final class PurchaseFlow {
    public final String sku;
    public final boolean nonConsumable;

    public PurchaseFlow(String sku, boolean consumable) {
        this.sku = sku;
        this.nonConsumable = !consumable;
    }
}
