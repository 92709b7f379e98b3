package unnamed;

import android.util.Log;

/**
 * Stand-in for the credentials library's clear-state callback; it logs the outcome.
 */
public final class ClearCredentialCallback {
    public final byte kind;

    public ClearCredentialCallback(byte kind) {
        this.kind = kind;
    }

    public final void onError(Exception error) {
        Log.w("ApeRestoreCredential", "clear failed: " + error.getMessage());
    }
}
