package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * The activity's back callback. It starts disabled; once the page names a back handler it is
 * enabled, and back runs that page function instead of closing the activity.
 */
public final class BackPressHandler {
    public final MainActivity activity;
    public final byte kind;
    private boolean enabled = false;

    public BackPressHandler(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void handleOnBackPressed() {
        activity.runOnUiThread(new DispatchRunnable(this, (byte) 11));
    }
}
