package unnamed;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams.
 */
public final class ProductQuery {
    public ImmutableItemList products;
}
