package unnamed;

/**
 * Stand-in for the credentials library's NoCredentialException.
 */
public final class NoRestoreCredentialException extends RestoreCredentialException {
    public NoRestoreCredentialException(String message) {
        super(message);
    }
}
