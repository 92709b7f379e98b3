package unnamed;

import android.view.View;

/**
 * Replacement for AndroidX's ViewCompat.setOnApplyWindowInsetsListener.
 */
public final class ViewInsets {
    public static void setListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
