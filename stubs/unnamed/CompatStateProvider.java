package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Replacement for AppCompat's saved-state provider; the platform activity keeps its own view
 * state, so the bundle it adds is empty.
 */
public final class CompatStateProvider {
    public final Activity activity;

    public CompatStateProvider(Activity activity) {
        this.activity = activity;
    }

    public final Bundle saveState() {
        return new Bundle();
    }
}
