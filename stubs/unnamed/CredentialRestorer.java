package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the restore-credentials service; no credential provider exists here. Every
 * request answers the page with onRestoreCredentialResult(callbackId, null).
 */
public final class CredentialRestorer {
    public final Activity activity;
    public final WebView webView;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final CredentialManager manager = new CredentialManager();
    public boolean disabled = false;

    public CredentialRestorer(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** The credential manager: with no provider, every request ends in its error callback. */
    public static final class CredentialManager {
        public final void execute(TypedRequest request, Executor executor, Object callback) {
            // Callbacks of any other type are never called, unlike the library's
            // CredentialManager, which always ends a request with a result or an error.
            executor.execute(() -> {
                if (callback instanceof ClearCredentialCallback) {
                    ((ClearCredentialCallback) callback).onError(new NoRestoreCredentialException(request.type));
                } else if (callback instanceof ClearRestoreCallback) {
                    ((ClearRestoreCallback) callback).onError(new NoRestoreCredentialException(request.type));
                }
            });
        }
    }

    public final void store(String credentialJson, String callbackId, boolean isCloudBackupEnabled) {
        // The credential and backup flag are ignored; the page always gets null.
        respond(callbackId, null);
    }

    public final void respond(String callbackId, String value) {
        if (callbackId == null) {
            return;
        }
        String script = "javascript:onRestoreCredentialResult(" + JSONObject.quote(callbackId) + "," + (value == null ? "null" : JSONObject.quote(value)) + ")";
        activity.runOnUiThread(() -> webView.loadUrl(script));
    }
}
