package rep;

import android.view.KeyEvent;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: swallows a repeated key that comes sooner than the given interval after the last one it let through.
 */
public final class KeyRepeatHandler {
    private long lastEventTime = -1;

    public boolean handleKeyEvent(KeyEvent event, long minIntervalMs) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getRepeatCount() > 0 && lastEventTime >= 0 && event.getEventTime() - lastEventTime < minIntervalMs) {
            return true;
        }
        lastEventTime = event.getEventTime();
        return false;
    }
}
