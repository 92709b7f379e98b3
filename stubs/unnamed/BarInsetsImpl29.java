package unnamed;

import android.view.Window;

/**
 * Replacement for AndroidX edge-to-edge on API 29: the system adds no contrast scrim of its own.
 */
public class BarInsetsImpl29 extends BarInsetsImpl28 {
    @Override
    public void adjustLayout(Window window) {
        super.adjustLayout(window);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
