package ads_mobile_sdk;

import android.app.Application;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the WebView warm-up task; nothing is started.
 */
public final class WebViewWarmUpTask {
    public final Application application;
    public final Object continuation;
    public final byte kind;

    public WebViewWarmUpTask(Application application, Object continuation, byte kind) {
        this.application = application;
        this.continuation = continuation;
        this.kind = kind;
    }
}
