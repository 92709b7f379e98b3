package unnamed;

import org.json.JSONObject;

/**
 * Kind 3 tells the page that an export was written to a new document, now in the import list:
 * onAndroidFileExported(id, name). Kind 4 submits a leaderboard score to Play Games.
 */
public final class ImportRunnable implements Runnable {
    public final Object owner;
    public final int id;
    public final String name;
    public final byte kind;

    public ImportRunnable(AppRuntime runtime, int id, String name, byte kind) {
        this.owner = runtime;
        this.id = id;
        this.name = name;
        this.kind = kind;
    }

    public ImportRunnable(WebAppBridge bridge, String leaderboardId, int score, byte kind) {
        this.owner = bridge;
        this.id = score;
        this.name = leaderboardId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 4) {
            GamesClients.create(GamesSdkState.getContext()).submitScore(name, id)
                    .addCompleteListenerOn(TaskDispatchers.MAIN, new TaskResultListener(((WebAppBridge) owner).state.activity, (byte) 5));
            return;
        }
        ((AppRuntime) owner).webView.loadUrl("javascript:onAndroidFileExported(" + id + "," + JSONObject.quote(name) + ")");
    }
}
