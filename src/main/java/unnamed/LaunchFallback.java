/*
 * Fallback for a failed launch: launch shows a browser-unavailable dialog for its URL, and fail
 * throws a ConstructionException carrying that URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class LaunchFallback implements FallbackStrategy, ObjectFactory {
    public final String url;

    public final void launch(Context context, LaunchIntent codeVerifier, String dontResetState, Runnable callback) {
        // The dialog needs an Activity. With any other context only an error is logged, and
        // callback is not run.
        if (context instanceof Activity) {
            TextUtils2.showBrowserUnavailableDialog((Activity) context, false, this.url);
        } else {
            Log.e("TwaLauncher", "Cannot show browser unavailable dialog without an Activity context.");
        }
    }

    public final Object fail() {

        throw new ConstructionException(url);
    }

    public final byte kind;

    public LaunchFallback(String url_, byte b) {
        kind = b;
        url = url_;
    }

}
