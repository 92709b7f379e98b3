package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for Play Core's logger.
 */
public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public static String format(String tag, String message, Object[] args) {
        return tag + " : " + String.format(Locale.US, message, args);
    }

    public final void info(String message, Object[] args) {
        Log.i("PlayCore", format(tag, message, args));
    }
}
