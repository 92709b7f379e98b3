package unnamed;

import android.util.Log;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Completion of a Play task: kind 1 the review request, kind 3 the Play Games sign-in before
 * achievements. A failure is logged and the app goes on.
 */
public final class TaskResultListener {
    public final MainActivity activity;
    public final byte kind;

    public TaskResultListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onComplete(PendingTask task) {
        if (!task.isSuccessful()) {
            Log.w("PlayTask", (kind == 1 ? "review" : "sign-in") + " ended without success: " + task.exception.getMessage());
        }
    }
}
