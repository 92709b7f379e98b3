package unnamed;

/**
 * Stand-in for the credentials library's RestoreCredential, with its JSON payload.
 */
public final class RestoreCredentialData extends CredentialData {
    public final String payload;

    public RestoreCredentialData(String payload) {
        this.payload = payload;
    }
}
