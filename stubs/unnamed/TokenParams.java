package unnamed;

/**
 * Stand-in for Play Billing's AcknowledgePurchaseParams and ConsumeParams.
 */
public final class TokenParams {
    public final byte kind;
    public String purchaseToken;

    public TokenParams(byte kind) {
        this.kind = kind;
    }
}
