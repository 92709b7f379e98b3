package unnamed;

/**
 * Stand-in for the credentials library's GetCredentialResponse.
 */
public final class CredentialResponse {
    public final CredentialData credential;

    public CredentialResponse(CredentialData credential) {
        this.credential = credential;
    }
}
