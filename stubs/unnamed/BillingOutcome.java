package unnamed;

/**
 * Stand-in for Play Billing's BillingResult: 0 is OK, -1 disconnected, 4 item unavailable.
 */
public final class BillingOutcome {
    public static final int OK = 0;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int ITEM_UNAVAILABLE = 4;

    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
