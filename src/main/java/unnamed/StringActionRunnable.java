package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * A UI action on one string, by kind: 0 share the text, 1 check that the SKU is owned, 2 tell
 * that no app opens the MIME type, 3 show a leaderboard, 4 answer a LAN scan that lacks the
 * local network permission, 6 colour the status bar.
 */
public final class StringActionRunnable implements Runnable {
    public final WebAppBridge bridge;
    public final String text;
    public final byte kind;

    public StringActionRunnable(WebAppBridge bridge, String text, byte kind) {
        this.bridge = bridge;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppRuntime runtime = bridge.state;
        switch (kind) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                runtime.activity.startActivity(Intent.createChooser(intent, null));
                return;
            }
            case 1:
                runtime.activity.queryPurchase(text);
                return;
            case 2:
                Toast.makeText(runtime.activity, "You do not have any apps that can open this type of file: " + text, Toast.LENGTH_LONG).show();
                return;
            case 3:
                GamesClients.create(GamesSdkState.getContext()).leaderboardIntent(text)
                        .addCompleteListenerOn(TaskDispatchers.MAIN, new TaskResultListener(runtime.activity, (byte) 4));
                return;
            case 4:
                if (text != null) {
                    runtime.webView.loadUrl("javascript:onAndroidLanScanResult(" + JSONObject.quote(text) + ",[])");
                }
                return;
            case 6:
                try {
                    runtime.activity.getWindow().setStatusBarColor(Color.parseColor(text));
                } catch (Exception e) {
                    Log.w("setStatusBar", "Not a colour: " + text);
                }
                return;
            default:
        }
    }
}
