package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web host's client: with serve_local on, the packaged app is served from the assets under
 * https://appassets.androidplatform.net/.
 */
public final class ViewClient extends WebViewClient {
    public final AppRuntime runtime;
    public final byte kind;

    public ViewClient(AppRuntime runtime, byte kind) {
        this.runtime = runtime;
        this.kind = kind;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        ResourceRouter router = runtime.router;
        return router == null ? null : router.shouldInterceptRequest(request.getUrl());
    }
}
