/*
 * Holds placement names as string constants, each built once when the class initializes by passing
 * its UPPER_SNAKE_CASE spelling through toRemoteName, which turns it into UpperCamelCase.
 */
package com.valvozo.android.api;

import java.util.Locale;

/**
 * List of available components placements
 */
public class ColorTvPlacements {

    // converts an UPPER_SNAKE_CASE name to UpperCamelCase
    private static String toRemoteName(String name) {
        String[] words = name.toLowerCase(Locale.ROOT).split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            // Each segment needs at least one character, since charAt(0) throws on an empty
            // segment; every name passed below has none. For example, ABANDON_IN_APP_PURCHASE
            // splits into abandon, in, app and purchase, which join to AbandonInAppPurchase.
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * The static fields are computed in declaration order, so APP_LAUNCH becomes AppLaunch before
     * APP_RESUME becomes AppResume.
     */
    public static final String APP_LAUNCH = toRemoteName("APP_LAUNCH");
    public static final String APP_RESUME = toRemoteName("APP_RESUME");
    public static final String APP_CLOSE = toRemoteName("APP_CLOSE");

    public static final String MAIN_MENU = toRemoteName("MAIN_MENU");

    public static final String PAUSE = toRemoteName("PAUSE");

    public static final String STAGE_OPEN = toRemoteName("STAGE_OPEN");
    public static final String STAGE_COMPLETE = toRemoteName("STAGE_COMPLETE");
    public static final String STAGE_FAILED = toRemoteName("STAGE_FAILED");
    public static final String LEVEL_UP = toRemoteName("LEVEL_UP");
    public static final String BETWEEN_LEVELS = toRemoteName("BETWEEN_LEVELS");

    public static final String STORE_OPEN = toRemoteName("STORE_OPEN");
    public static final String IN_APP_PURCHASE = toRemoteName("IN_APP_PURCHASE");
    public static final String ABANDON_IN_APP_PURCHASE = toRemoteName("ABANDON_IN_APP_PURCHASE");
    public static final String VIRTUAL_GOOD_PURCHASED = toRemoteName("VIRTUAL_GOOD_PURCHASED");

    public static final String USER_HIGH_SCORE = toRemoteName("USER_HIGH_SCORE");

    public static final String OUT_OF_GOODS = toRemoteName("OUT_OF_GOODS");
    public static final String OUT_OF_ENERGY = toRemoteName("OUT_OF_ENERGY");
    public static final String INSUFFICIENT_CURRENCY = toRemoteName("INSUFFICIENT_CURRENCY");

    public static final String FINISHED_TUTORIAL = toRemoteName("FINISHED_TUTORIAL");

    /**
     * VIDEO_START becomes VideoStart, a different string from the uppercase VIDEO_STARTED event
     * type.
     */
    public static final String VIDEO_START = toRemoteName("VIDEO_START");
    public static final String VIDEO_PAUSE = toRemoteName("VIDEO_PAUSE");
    public static final String VIDEO_STOP = toRemoteName("VIDEO_STOP");
    public static final String VIDEO_END = toRemoteName("VIDEO_END");
}
