package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play Games SDK's client factory.
 */
public final class GamesClients {
    public static GamesAuthClient forInstance(GamesSdkState state) {
        return new GamesAuthClient(state);
    }

    public static GamesClient create(Context context) {
        return new GamesClient(context);
    }
}
