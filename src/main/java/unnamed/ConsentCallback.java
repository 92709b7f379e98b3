package unnamed;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * After the consent information update, success or failure, ads go on through finalizeConsent.
 */
public final class ConsentCallback {
    public final MainActivity activity;
    public final String source;
    public final boolean initialLoad;

    public ConsentCallback(MainActivity activity, String source, boolean initialLoad) {
        this.activity = activity;
        this.source = source;
        this.initialLoad = initialLoad;
    }

    public final void onConsentInfoUpdated() {
        activity.runOnUiThread(() -> activity.finalizeConsent(source, initialLoad));
    }
}
