package rep;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the "content not available" dialog of its screens.
 */
public final class ActivityUtils {
    private static AlertDialog showing;

    public static boolean isDialogShowing() {
        return showing != null && showing.isShowing();
    }

    public static void showDialog(Activity activity, ActivityDialogs.ActivityCallback callback) {
        dismissDialog(activity);
        showing = new AlertDialog.Builder(activity)
                .setMessage("This content is not available right now.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onAction())
                .setCancelable(false)
                .show();
    }

    public static void dismissDialog(Activity activity) {
        if (showing != null) {
            showing.dismiss();
            showing = null;
        }
    }
}
