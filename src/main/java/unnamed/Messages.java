package unnamed;

import android.util.Log;

public final class Messages {
    /**
     * Logs the message followed by the subject; it never throws.
     */
    public static void report(Object subject, String message) {
        Log.w("Messages", message + subject);
    }
}
