/*
 * Helpers that throw an argument or state exception with the message, or log a warning.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    /**
     * Never returns normally.
     */
    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidState(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        Log.w("Logger", message);
    }
}
