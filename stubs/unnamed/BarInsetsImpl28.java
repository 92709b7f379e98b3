package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Replacement for AndroidX edge-to-edge on API 28: content also goes under a display cutout.
 */
public class BarInsetsImpl28 extends BarInsetsImpl {
    @Override
    public void adjustLayout(Window window) {
        super.adjustLayout(window);
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
