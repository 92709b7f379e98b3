/*
 * Immutable record pairing an API key and a sequence number with the callback holder registered
 * under them.
 */
package unnamed;

public final class CallbackRegistration {

    public final ApiKey key;
    public final int sequence;
    public final ValueHolder callback;

    public CallbackRegistration(ApiKey key, int sequence, ValueHolder callback) {
        this.key = key;
        this.sequence = sequence;
        this.callback = callback;
    }

}
