package rep;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: prepares an SDK screen: the screen stays on while it shows.
 */
public final class ActivityInitializer {
    public static void initialize(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
