package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for a Play Games client (achievements, leaderboards); no player is signed in, so every
 * request's task fails with SIGN_IN_REQUIRED.
 */
public final class GamesClient {
    public final Context context;

    public GamesClient(Context context) {
        this.context = context;
    }

    public final PendingTask leaderboardIntent(String leaderboardId) {
        return signInRequired();
    }

    public final PendingTask submitScore(String leaderboardId, long score) {
        return signInRequired();
    }

    public final PendingTask unlock(String achievementId) {
        return signInRequired();
    }

    public final PendingTask increment(String achievementId, int steps) {
        return signInRequired();
    }

    private static PendingTask signInRequired() {
        return TaskHelper.forException(new ApiError(new Status(4, "SIGN_IN_REQUIRED", null, null)));
    }
}
