package rep;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the SDK's dialogs.
 */
public final class ActivityDialogs {
    /** What the dialog's button does. */
    public interface ActivityCallback {
        void onAction();
    }
}
