package unnamed;

import jcifs.smb.NtlmPasswordAuthenticator;

/**
 * A user name and password in a domain, for NTLM logins.
 */
public final class NtlmCredentials extends NtlmPasswordAuthenticator {
    public NtlmCredentials(String domain, String username, String password) {
        super(domain, username, password);
    }
}
