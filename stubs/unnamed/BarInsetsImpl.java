/*
 * Colours a window's bars and sets its system UI flags; a dark bar clears its light-appearance
 * flag, else sets it.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Replacement for AndroidX edge-to-edge's per-SDK implementation: lays the window out behind the
 * system bars and colours the bars.
 */
public class BarInsetsImpl {
    public void adjustLayout(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public void applyBars(Window window, int statusBarColor, int navigationBarColor, boolean darkStatus, boolean darkNavigation) {
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkStatus ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = darkNavigation ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
