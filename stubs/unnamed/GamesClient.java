package unnamed;

import android.content.Context;

/**
 * Stand-in for a Play Games client (achievements, leaderboards); no player is signed in.
 */
public final class GamesClient {
    public final Context context;

    public GamesClient(Context context) {
        this.context = context;
    }
}
