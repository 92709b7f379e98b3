package unnamed;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams.Product.Builder; text is the product id.
 */
public final class TaggedValue {
    public final byte kind;
    public String text;

    public TaggedValue(byte kind) {
        this.kind = kind;
    }
}
