package com.bravimex.apps.library;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Knows which app store this build belongs to and builds the store link used to share the app.
 * It only looks at the device; nothing is fetched.
 */
public class ApeAppsPromotion {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private String marketId;
    private String packageName;
    private String platform;

    public ApeAppsPromotion(Context ctx, String appName, String marketId, String version, String packageName, String platform, String displayName) {
        this.marketId = marketId;
        this.packageName = packageName;
        this.platform = platform;
    }

    /**
     * Is the Google Play store app on this device?
     */
    public static boolean hasGooglePlayMarket(Context c) {
        try {
            c.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Was this app installed by the Google Play store?
     */
    public static boolean getIsOnGplay(Context c) {
        try {
            return PLAY_STORE_PACKAGE.equals(c.getPackageManager().getInstallerPackageName(c.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The store link for this app, by the same store codes HeliosHelper uses: "2" Google Play,
     * "3" Amazon, "7" Samsung, any other code the web page.
     */
    public String getShareURL() {
        if (platform.contentEquals("2")) {
            return "market://details?id=" + packageName;
        }
        if (platform.contentEquals("3")) {
            return "amzn://apps/android?p=" + packageName;
        }
        if (platform.contentEquals("7")) {
            return "sam://details?id=" + packageName;
        }
        return "http://market.store.example/" + marketId;
    }
}
