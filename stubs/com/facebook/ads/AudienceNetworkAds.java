package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: initialising records nothing and fetches nothing.
 */
public final class AudienceNetworkAds {
    public static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
