package rep;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the grid of a recommendation screen.
 */
public abstract class GridFragment extends Fragment {
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }
}
