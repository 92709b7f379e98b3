package unnamed;

/**
 * Stand-in for the credentials library's ClearCredentialStateRequest, by type.
 */
public final class TypedRequest {
    public final String type;

    public TypedRequest(String type) {
        this.type = type;
    }
}
