package unnamed;

import android.util.Log;

/**
 * Stand-in for the credentials library's clear-state callback; it logs the outcome.
 */
public final class ClearRestoreCallback {
    public final byte kind;

    public ClearRestoreCallback(byte kind) {
        this.kind = kind;
    }

    public final void onError(Exception error) {
        Log.w("ApeRestoreCredential", "clear failed: " + error.getMessage());
    }
}
