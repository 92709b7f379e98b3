package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play's review service connection; ReviewClient never has one.
 */
public final class ReviewService {
    public final Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
