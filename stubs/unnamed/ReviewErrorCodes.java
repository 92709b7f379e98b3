package unnamed;

import java.util.HashMap;

/**
 * Stand-in for Play's review error codes and their documentation anchors.
 */
public final class ReviewErrorCodes {
    public static final HashMap MESSAGES = new HashMap();
    public static final HashMap ANCHORS = new HashMap();

    static {
        MESSAGES.put(-1, "The Play Store app is either not installed or not the official version.");
        ANCHORS.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
