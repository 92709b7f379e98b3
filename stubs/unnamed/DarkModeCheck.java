package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Replacement for AndroidX edge-to-edge's dark-mode detector: night mode means dark bars.
 */
public final class DarkModeCheck {
    public final byte kind;

    public DarkModeCheck(byte kind) {
        this.kind = kind;
    }

    public final boolean isDark(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
