package unnamed;

import android.app.Activity;

/**
 * Replacement for AppCompat's context-available listener; the platform activity needs no
 * delegate, so it only records that the context is ready.
 */
public final class CompatContextListener {
    public final Activity activity;
    public boolean contextAvailable = false;

    public CompatContextListener(Activity activity) {
        this.activity = activity;
    }

    public final void onContextAvailable(Activity context) {
        contextAvailable = true;
    }
}
