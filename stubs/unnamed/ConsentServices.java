package unnamed;

import android.content.Context;

/**
 * Stand-in for the consent SDK's service holder; the consent SDK is not rebuilt here.
 */
public final class ConsentServices {
    private static ConsentServices instance;
    public final ConsentExecutor executor = new ConsentExecutor();
    public final LazyInstance infoProvider = new LazyInstance(this);

    public static synchronized ConsentServices from(Context context) {
        if (instance == null) {
            instance = new ConsentServices();
        }
        return instance;
    }
}
