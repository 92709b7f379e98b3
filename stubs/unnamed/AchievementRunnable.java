package unnamed;

import android.util.Log;

/**
 * Stand-in for a Play Games achievement unlock; Play Games is not rebuilt and nobody is signed
 * in, so it is only logged.
 */
public final class AchievementRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final String achievementId;
    public final int steps;
    public final boolean incremental;

    public AchievementRunnable(WebAppBridge bridge, String achievementId, int steps, boolean incremental) {
        this.bridge = bridge;
        this.achievementId = achievementId;
        this.steps = steps;
        this.incremental = incremental;
    }

    @Override
    public final void run() {
        Log.d("PlayGames", "No player is signed in; achievement " + achievementId + " is not unlocked");
    }
}
