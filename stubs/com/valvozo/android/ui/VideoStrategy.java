package com.valvozo.android.ui;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: plays a video ad. No ad is ever loaded here, so it closes as an interstitial does.
 */
public final class VideoStrategy extends InterstitialStrategy {
    private VideoStrategy(String placement) {
        super(placement);
    }

    public static AdStrategy create(String placement) {
        return new VideoStrategy(placement);
    }
}
