package unnamed;

/**
 * Stand-in for the credentials library's Credential.
 */
public class CredentialData {
}
