package unnamed;

/**
 * Stand-in for the Play Games sign-in request: it fails, as nobody can sign in here.
 */
public final class SignInRequester {
    public final GamesClient client;

    public SignInRequester(GamesClient client) {
        this.client = client;
    }

    public final PendingTask request(Object options) {
        return TaskHelper.forException(new ApiError(new com.google.android.gms.common.api.Status(4, "SIGN_IN_REQUIRED", null, null)));
    }
}
