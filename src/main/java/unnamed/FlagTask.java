package unnamed;

import android.app.Activity;

import com.bravimex.apps.apeappscore.MainActivity;

/**
 * Kind 1 shows the loaded interstitial, if any. When there is no ad to show and notifyPage is set,
 * the page hears onAndroidInterstitialDone at once.
 */
public final class FlagTask implements Runnable {
    public final byte kind;
    public final MainActivity activity;
    public final boolean notifyPage;

    public FlagTask(byte kind, Activity activity, boolean notifyPage) {
        this.kind = kind;
        this.activity = (MainActivity) activity;
        this.notifyPage = notifyPage;
    }

    @Override
    public final void run() {
        if (kind != 1) {
            return;
        }
        if (activity.interstitialController != null) {
            activity.interstitialController.show(activity);
            return;
        }
        if (activity.facebookInterstitial != null && activity.facebookInterstitial.isAdLoaded()) {
            activity.facebookInterstitial.show();
            return;
        }
        if (notifyPage) {
            new DispatchRunnable(this, (byte) 13).run();
        }
    }
}
