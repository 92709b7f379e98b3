package rep;

import android.util.Log;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: its log.
 */
public final class Logger {
    private static final String TAG = "ColorTvSdk";
    private static boolean debugMode = false;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
