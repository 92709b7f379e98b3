package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Tells the page when an app is installed or removed: onAndroidAppsChanged(action, package).
 */
public final class AppSettings extends BroadcastReceiver {
    public Activity activity;
    public WebView webView;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        String script = "javascript:onAndroidAppsChanged(" + JSONObject.quote(String.valueOf(intent.getAction())) + "," + (packageName == null ? "null" : JSONObject.quote(packageName)) + ")";
        activity.runOnUiThread(() -> webView.loadUrl(script));
    }
}
