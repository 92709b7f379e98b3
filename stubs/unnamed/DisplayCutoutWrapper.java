package unnamed;

import android.view.DisplayCutout;

/**
 * Replacement for AndroidX's DisplayCutoutCompat.
 */
public final class DisplayCutoutWrapper {
    /**
     * Unlike DisplayCutoutCompat, no safe-inset getters exist.
     */
    public final DisplayCutout cutout;

    public DisplayCutoutWrapper(DisplayCutout cutout) {
        this.cutout = cutout;
    }
}
