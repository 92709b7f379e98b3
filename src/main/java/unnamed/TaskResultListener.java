package unnamed;

import android.content.Intent;
import android.util.Log;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Completion of a Play task: kind 1 the review request, kind 3 the Play Games sign-in before
 * achievements, 4 the leaderboard screen (started when it comes), 5 a submitted score, 6 an
 * unlocked or incremented achievement. A failure is logged and the app goes on.
 */
public final class TaskResultListener {
    public final MainActivity activity;
    public final byte kind;
    private static final String[] NAMES = {null, "review", null, "sign-in", "leaderboard", "score", "achievement"};

    public TaskResultListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onComplete(PendingTask task) {
        if (!task.isSuccessful()) {
            Log.w("PlayTask", NAMES[kind] + " ended without success: " + task.exception.getMessage());
        } else if (kind == 4) {
            activity.startActivity((Intent) task.result);
        }
    }
}
