package unnamed;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * Stand-in for the credentials library's provider interface.
 */
public interface CredentialProvider {
    void onGetCredential(Activity activity, CredentialRequest request, Object cancellationSignal, Executor executor, TaggedHolder callback);
}
