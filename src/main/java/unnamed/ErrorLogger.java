package unnamed;

import android.util.Log;

public final class ErrorLogger {
    public static void logError(String message) {
        Log.e("ErrorLogger", message);
    }
}
