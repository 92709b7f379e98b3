package unnamed;

/**
 * Stand-in for the Play Games authentication task: the result is "not signed in".
 */
public final class AuthTask {
    public final AuthTask addListener(ActivityCallbacks listener) {
        listener.onSignInComplete(false, null);
        return this;
    }
}
