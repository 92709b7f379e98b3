package unnamed;

import android.content.res.Resources;

/**
 * Replacement for AndroidX edge-to-edge's SystemBarStyle: one scrim colour for light mode and one
 * for dark mode.
 */
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final DarkModeCheck darkModeCheck;

    public BarStyle(int lightScrim, int darkScrim, DarkModeCheck darkModeCheck) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeCheck = darkModeCheck;
    }

    public final int scrimFor(Resources resources) {
        return darkModeCheck.isDark(resources) ? darkScrim : lightScrim;
    }
}
