package unnamed;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the adaptive banner size for a width: the width in dp with the standard 50dp height, or the given maximum height when it is smaller.
 */
public final class BannerSizes {
    public static BannerSize forWidth(Context context, int widthDp, int maxHeightDp) {
        int height = maxHeightDp > 0 ? Math.min(50, maxHeightDp) : 50;
        return new BannerSize(widthDp, height);
    }
}
