package unnamed;

/**
 * Stand-in for the consent SDK's ConsentRequestParameters.
 */
public final class ServerOptions {
    public final byte kind;

    public ServerOptions(byte kind) {
        this.kind = kind;
    }
}
