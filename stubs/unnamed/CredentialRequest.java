package unnamed;

import java.util.List;

/**
 * Stand-in for the credentials library's GetCredentialRequest.
 */
public final class CredentialRequest {
    public final List<CredentialOption> options;

    public CredentialRequest(List<CredentialOption> options) {
        this.options = options;
    }
}
