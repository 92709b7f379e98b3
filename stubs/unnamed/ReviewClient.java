package unnamed;

import android.content.Context;

/**
 * Stand-in for Play's in-app review manager. There is no Play Store here, so it has no review
 * service and every request ends with an error.
 */
public final class ReviewClient {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("ReviewService");
    public final String packageName;
    public final ReviewService service = null;

    public ReviewClient(Context context) {
        this.packageName = context.getPackageName();
    }
}
