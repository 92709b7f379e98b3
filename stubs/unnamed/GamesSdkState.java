package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play Games SDK's state; Play Games is not rebuilt here. Initialising records
 * the context, and nobody is ever signed in.
 */
public final class GamesSdkState {
    public static GamesSdkState instance;
    public static boolean initialized = false;
    public final Context context;

    private GamesSdkState(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        instance = new GamesSdkState(context.getApplicationContext());
        initialized = true;
    }

    public static GamesSdkState instance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }
}
