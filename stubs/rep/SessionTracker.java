package rep;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: counts the sessions of the recommendation screen.
 */
public final class SessionTracker {
    public static int sessions = 0;

    public void startSession() {
        sessions++;
    }
}
