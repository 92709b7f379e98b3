package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Replacement for AndroidX edge-to-edge on API 30 and later: the decor no longer fits the system
 * windows.
 */
public class BarInsetsImpl30 extends BarInsetsImpl29 {
    @Override
    public void adjustLayout(Window window) {
        window.setDecorFitsSystemWindows(false);
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
