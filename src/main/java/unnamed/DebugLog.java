package unnamed;

import android.util.Log;

/**
 * The SMB layer's debug log.
 */
public final class DebugLog {
    public final String tag;

    public DebugLog(String tag) {
        this.tag = tag;
    }

    public final boolean isDebugEnabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public final void debug(String message) {
        Log.d(tag, message);
    }
}
