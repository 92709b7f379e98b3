package com.valvozo.android.ui;

import android.view.KeyEvent;

import com.valvozo.android.SdkCore;

import rep.ControllerProvider;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: plays an interstitial. No ad is ever loaded here, so the screen closes at once and the listeners hear onClosed(placement, false). The video and discovery-center strategies do the same.
 */
public class InterstitialStrategy implements AdStrategy {
    private final String placement;
    private AdActivity activity;

    protected InterstitialStrategy(String placement) {
        this.placement = placement;
    }

    public static AdStrategy create(String placement) {
        return new InterstitialStrategy(placement);
    }

    @Override
    public void attach(AdActivity activity) {
        this.activity = activity;
        ControllerProvider provider = SdkCore.getControllerProvider();
        if (provider != null) {
            provider.notifyAdClosed(placement, false);
        }
        activity.finish();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void restart() {
    }

    @Override
    public void release() {
        activity = null;
    }
}
