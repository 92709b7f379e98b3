package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: app-event logging; nothing is sent.
 */
public final class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
