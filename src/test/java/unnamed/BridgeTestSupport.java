package unnamed;

import android.content.Intent;

import com.bravimex.apps.apeappscore.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity as the program does and hands out the bridge it registered as "Android".
 */
public final class BridgeTestSupport {
    public static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static WebAppBridge bridge(MainActivity activity) {
        return (WebAppBridge) Shadows.shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /** Runs what was posted to the main thread and returns the page's last loaded URL. */
    public static String lastUrl(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** Waits up to ten seconds for the page to be called with a URL that starts with prefix. */
    public static String awaitUrl(MainActivity activity, String prefix) throws InterruptedException {
        return awaitUrl(activity, prefix, 10);
    }

    /** Waits up to the given seconds for the page to be called with a URL that starts with prefix. */
    public static String awaitUrl(MainActivity activity, String prefix, int seconds) throws InterruptedException {
        String url = lastUrl(activity);
        for (int i = 0; i < seconds * 100 && (url == null || !url.startsWith(prefix)); i++) {
            Thread.sleep(10);
            url = lastUrl(activity);
        }
        return url;
    }
}
