package unnamed;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.List;

/**
 * Replacement for AndroidX WebKit's WebViewAssetLoader: https://appassets.androidplatform.net/
 * URLs are answered from the app's assets; any other URL is left to the WebView.
 */
public final class ResourceRouter {
    public static final String DOMAIN = "appassets.androidplatform.net";
    public final List handlers;

    public ResourceRouter(List handlers) {
        this.handlers = handlers;
    }

    public final WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || !"https".equals(url.getScheme()) || !DOMAIN.equals(url.getAuthority()) || url.getPath() == null) {
            return null;
        }
        for (Object handler : handlers) {
            WebResourceResponse response = ((AssetHandler) handler).handle(url.getPath());
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
