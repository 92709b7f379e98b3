/*
 * Switches the activity's system bars through the window's WindowInsetsController, which it
 * reaches through the bridge's shared runtime state.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Hides the system bars (fullscreen on) or shows them again.
 */
public final class FullscreenRunnable implements Runnable {
    public final byte kind;
    public final WebAppBridge bridge;
    public final boolean fullscreen;

    public FullscreenRunnable(byte kind, WebAppBridge bridge, boolean fullscreen) {
        this.kind = kind;
        this.bridge = bridge;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void run() {
        Window window = bridge.state.activity.getWindow();
        WindowInsetsController controller = window.getInsetsController();
        // Without a controller the call changes nothing.
        if (controller == null) {
            return;
        }
        if (fullscreen) {
            // Swiping shows the bars only briefly, then they hide again, so the page stays
            // fullscreen.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsets.Type.systemBars());
        } else {
            // Showing needs no behavior setting.
            controller.show(WindowInsets.Type.systemBars());
        }
    }
}
