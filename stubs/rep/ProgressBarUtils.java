package rep;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: progress bar styling.
 */
public final class ProgressBarUtils {
    public static void applyBackground(ProgressBar progressBar, Drawable background) {
        progressBar.setBackground(background);
    }
}
