package unnamed;

/**
 * Stand-in for the credentials library's GetRestoreCredentialOption.
 */
public final class CredentialOption {
    public final String requestJson;

    public CredentialOption(String requestJson) {
        this.requestJson = requestJson;
    }
}
