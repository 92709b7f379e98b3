package unnamed;

/**
 * Stand-in for the credentials library's GetCredentialException.
 */
public class RestoreCredentialException extends Exception {
    public RestoreCredentialException(String message) {
        super(message);
    }
}
