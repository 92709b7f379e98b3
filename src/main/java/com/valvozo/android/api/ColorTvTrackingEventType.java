/*
 * Defines video tracking event types as string constants, each equal to its own field name and
 * left uppercase, unlike the camel-cased placement names.
 */
package com.valvozo.android.api;

/**
 * List of available video events
 */
public class ColorTvTrackingEventType {

    public static final String VIDEO_STARTED = "VIDEO_STARTED";
    public static final String VIDEO_STOPPED = "VIDEO_STOPPED";
    public static final String VIDEO_PAUSED = "VIDEO_PAUSED";
    public static final String VIDEO_RESUMED = "VIDEO_RESUMED";
    public static final String VIDEO_COMPLETED = "VIDEO_COMPLETED";
}
