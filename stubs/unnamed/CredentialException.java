package unnamed;

/**
 * Stand-in for the credentials library's GetCredentialProviderConfigurationException.
 */
public final class CredentialException extends RestoreCredentialException {
    public final byte kind;

    public CredentialException(String message, byte kind) {
        super(message);
        this.kind = kind;
    }
}
