package unnamed;

import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Replacement for AndroidX's WindowInsetsCompat implementation over the platform insets.
 */
public final class WindowInsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public final DisplayCutoutWrapper getDisplayCutout() {
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? null : new DisplayCutoutWrapper(cutout);
    }

    /**
     * Needs API 30, unlike WindowInsetsCompat, which also serves older releases.
     */
    public final Insets getInsets(int typeMask) {
        return insets.getInsets(typeMask);
    }
}
