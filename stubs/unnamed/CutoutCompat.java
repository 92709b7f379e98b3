package unnamed;

import android.view.DisplayCutout;

/**
 * Replacement for AndroidX's DisplayCutoutCompat safe-inset getters.
 */
public final class CutoutCompat {
    /**
     * Reads the DisplayCutout directly, where AndroidX instead answers 0 on older platforms.
     */
    public static int safeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int safeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int safeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int safeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }
}
