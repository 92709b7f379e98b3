package com.valvozo.android;

import android.content.Context;

import com.valvozo.android.api.storage.ColorTvUserProfile;

import rep.ControllerProvider;
import rep.Logger;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: it keeps the context, key and user profile. Nothing is fetched and no ad is ever filled.
 */
public final class SdkCore {
    private static Context context;
    private static String apiKey;
    private static String userId;
    private static boolean recordAudioEnabled = true;
    private static ControllerProvider controllerProvider;
    private static final ControllerProvider.UserProfile userProfile = new ControllerProvider.UserProfile();

    public static void initialize(Context appContext, String key) {
        context = appContext.getApplicationContext();
        apiKey = key;
        Logger.info("SDK initialised");
    }

    public static ControllerProvider createControllerProvider() {
        controllerProvider = new ControllerProvider(context);
        return controllerProvider;
    }

    /** The provider that init made, for the SDK's own screens; null before init. */
    public static ControllerProvider getControllerProvider() {
        return controllerProvider;
    }

    public static ColorTvUserProfile getUserProfile() {
        return userProfile;
    }

    public static void onCreate() {
        Logger.debug("onCreate");
    }

    public static void onDestroy() {
        Logger.debug("onDestroy");
    }

    public static void registerReferrer(Context context, String referrer) {
        Logger.debug("referrer " + referrer);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setRecordAudioEnabled(boolean enabled) {
        recordAudioEnabled = enabled;
    }
}
