package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Replacement for AndroidX's ViewCompat.getRootWindowInsets.
 */
public final class InsetsCompat {
    public static WindowInsetsWrapper getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsWrapper(new WindowInsetsImpl(insets));
    }
}
