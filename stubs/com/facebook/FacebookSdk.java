package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: initialising records nothing; nobody is ever logged in.
 */
public final class FacebookSdk {
    public static boolean initialized = false;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
