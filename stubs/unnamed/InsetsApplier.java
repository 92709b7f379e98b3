package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Replacement for AndroidX edge-to-edge's bar styling: colours the status and navigation bars by
 * the current light or dark mode.
 */
public final class InsetsApplier implements Runnable {
    public final BarInsetsImpl impl;
    public final BarStyle statusBarStyle;
    public final BarStyle navigationBarStyle;
    public final Activity activity;
    public final View view;
    public final byte kind;

    public InsetsApplier(BarInsetsImpl impl, BarStyle statusBarStyle, BarStyle navigationBarStyle, Activity activity, View view, byte kind) {
        this.impl = impl;
        this.statusBarStyle = statusBarStyle;
        this.navigationBarStyle = navigationBarStyle;
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        boolean darkStatus = statusBarStyle.darkModeCheck.isDark(view.getResources());
        boolean darkNavigation = navigationBarStyle.darkModeCheck.isDark(view.getResources());
        impl.applyBars(activity.getWindow(), statusBarStyle.scrimFor(view.getResources()), navigationBarStyle.scrimFor(view.getResources()), darkStatus, darkNavigation);
    }
}
