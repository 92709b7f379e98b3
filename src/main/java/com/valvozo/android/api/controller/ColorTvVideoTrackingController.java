package com.valvozo.android.api.controller;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Events can be reported by hand through reportVideoTrackingEvent, or tracked from an ExoPlayer
 * set together with a video id. eventType is a plain String, so values outside
 * ColorTvTrackingEventType still compile.
 */
public interface ColorTvVideoTrackingController {

    /**
     * Manually report a tracking event for the given video and event type.
     * Event type can take one of {@link com.valvozo.android.api.ColorTvTrackingEventType} values.
     *
     * @param videoId the video id that has been displayed
     * @param eventType one of the {@link com.valvozo.android.api.ColorTvTrackingEventType} values
     * @param timecode the video timecode expressed in seconds
     */
    void reportVideoTrackingEvent(String videoId, String eventType, int timecode);

    /**
     * Set the ExoPlayer whose playback state should be tracked.
     *
     * @param exoPlayer reference to your video player
     */
    void setExoPlayerToTrackVideo(ExoPlayer exoPlayer);

    /**
     * Set the video Id used in player tracking.
     *
     * @param videoContentId the video content being viewed
     */
    void setVideoIdForPlayerTracking(String videoContentId);

}
