package com.valvozo.android.api;

import android.content.Context;

import com.valvozo.android.SdkCore;
import com.valvozo.android.api.controller.ColorTvAdController;
import com.valvozo.android.api.controller.ColorTvRecommendationsController;
import com.valvozo.android.api.controller.ColorTvVideoTrackingController;
import com.valvozo.android.api.storage.ColorTvUserProfile;

import rep.ControllerProvider;
import rep.Logger;

public class ColorTvSdk {

    /**
     * This stays null until init() returns. Every controller getter checks it and throws
     * IllegalStateException while it is null.
     */
    private static ControllerProvider controllerProvider;

    private static void assertSdkInitialized() {
        if (controllerProvider == null) {
            throw new IllegalStateException("SDK is not initialized. Call ColorTvSdk.init() method first.");
        }
    }

    public static ColorTvAdController getAdController() {
        assertSdkInitialized();
        return controllerProvider.provideAdController();
    }

    public static ColorTvRecommendationsController getRecommendationsController() {
        assertSdkInitialized();
        return controllerProvider.provideRecommendationsController();
    }

    /**
     * This getter has no initialization check, unlike the controller getters, and goes straight to
     * SdkCore.
     */
    public static ColorTvUserProfile getUserProfile() {
        return SdkCore.getUserProfile();
    }

    public static ColorTvVideoTrackingController getVideoTrackingController() {
        assertSdkInitialized();
        return controllerProvider.provideVideoTrackingController();
    }

    /**
     * Initialize SDK with your assigned API Key.
     * @param context Context
     * @param apiKey provided API Key
     */
    public static void init(Context context, String apiKey) {
        // SdkCore must be initialized before the provider is created. If initialize throws,
        // controllerProvider keeps its previous value. Calling init again replaces the provider.
        SdkCore.initialize(context, apiKey);
        controllerProvider = SdkCore.createControllerProvider();
    }

    /**
     * Call this method on the onCreate() lifecycle method
     */
    public static void onCreate() {
        SdkCore.onCreate();
    }

    /**
     * Call this method on the onDestroy() lifecycle method
     */
    public static void onDestroy() {
        SdkCore.onDestroy();
    }

    public static void registerReferrer(Context context, String referrer) {
        SdkCore.registerReferrer(context, referrer);
    }

    /**
     * Set the user id
     */
    public static void setUserId(String userId) {
        SdkCore.setUserId(userId);
    }

    /**
     * Enable or disable debug mode
     */
    public static void setDebugMode(boolean isDebugMode) {
        // This touches only Logger, so it can be called before init().
        Logger.setDebugMode(isDebugMode);
    }

    /**
     * Configure whether application can ask user for the permission to record audio
     *
     * @param enabled whether to ask for the permission
     */
    public static void setRecordAudioEnabled(boolean enabled) {
        SdkCore.setRecordAudioEnabled(enabled);
    }

}
