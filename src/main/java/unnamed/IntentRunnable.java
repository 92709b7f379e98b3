/*
 * Starts an intent from the bridge's activity; SmbFileRunnable posts it with runOnUiThread.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.util.Log;
import android.content.Intent;

/**
 * Starts an intent from the activity.
 */
public final class IntentRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final Intent intent;
    public final byte kind;

    public IntentRunnable(WebAppBridge bridge, Intent intent, byte kind) {
        this.bridge = bridge;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            bridge.state.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("IntentRunnable", "No activity for " + intent);
        }
    }
}
