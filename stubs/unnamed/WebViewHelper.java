package unnamed;

import android.webkit.WebView;

import java.util.Set;

/**
 * Replacement for AndroidX WebKit's WebViewCompat.addWebMessageListener, which needs a feature
 * that WebFeatures never reports.
 */
public final class WebViewHelper {
    public static void addWebMessageListener(WebView webView, String jsObjectName, Set allowedOriginRules, DefaultListeners listener) {
        throw new UnsupportedOperationException("WEB_MESSAGE_LISTENER is not supported");
    }
}
