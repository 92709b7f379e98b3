package com.valvozo.android.ui;

import android.view.KeyEvent;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: how an ad screen plays its ad.
 */
public interface AdStrategy {
    void attach(AdActivity activity);

    boolean handleKeyEvent(KeyEvent event);

    void start();

    void resume();

    void pause();

    void stop();

    void restart();

    void release();
}
