package unnamed;

/**
 * Unlocks a Play Games achievement, or increments it by steps when it is incremental. Both need a
 * signed-in player; the answer comes to a TaskResultListener on the main thread.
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
        GamesClient client = GamesClients.create(GamesSdkState.getContext());
        PendingTask task = incremental ? client.increment(achievementId, steps) : client.unlock(achievementId);
        task.addCompleteListenerOn(TaskDispatchers.MAIN, new TaskResultListener(bridge.state.activity, (byte) 6));
    }
}
