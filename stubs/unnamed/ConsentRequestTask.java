package unnamed;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's information update: it finishes at once with consent not
 * required and tells the success callback.
 */
public final class ConsentRequestTask implements Runnable {
    public final ConsentServices services;
    public final Activity activity;
    public final ServerOptions options;
    public final ConsentCallback onSuccess;
    public final ConsentCallback onFailure;
    public final byte kind;

    public ConsentRequestTask(ConsentServices services, Activity activity, ServerOptions options, ConsentCallback onSuccess, ConsentCallback onFailure, byte kind) {
        this.services = services;
        this.activity = activity;
        this.options = options;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.kind = kind;
    }

    @Override
    public final void run() {
        onSuccess.onConsentInfoUpdated();
    }
}
