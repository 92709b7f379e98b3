package unnamed;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams.Product, an in-app product.
 */
public final class ProductSpec {
    public final String productId;
    public final String productType = "inapp";

    public ProductSpec(TaggedValue builder) {
        this.productId = builder.text;
    }
}
