package unnamed;

/**
 * Stand-in for Play Billing's PendingPurchasesParams.
 */
public final class PendingPurchasesOption {
    public final byte kind;

    public PendingPurchasesOption(byte kind) {
        this.kind = kind;
    }
}
