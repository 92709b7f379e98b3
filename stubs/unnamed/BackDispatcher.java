package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Replacement for AndroidX's OnBackPressedDispatcher: the last enabled callback handles back.
 */
public final class BackDispatcher {
    public final Activity activity;
    private final ArrayList<BackPressHandler> callbacks = new ArrayList<>();

    public BackDispatcher(Activity activity) {
        this.activity = activity;
    }

    public final void addCallback(Activity owner, BackPressHandler callback) {
        callbacks.add(callback);
    }

    /**
     * Returns false when no enabled callback took the press, so the activity handles it.
     */
    public final boolean dispatch() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackPressHandler callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return true;
            }
        }
        return false;
    }
}
