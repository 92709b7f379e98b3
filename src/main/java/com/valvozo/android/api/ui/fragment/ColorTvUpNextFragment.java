package com.valvozo.android.api.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

/**
 * Fragment displaying Up Next.<br>
 * Use method {@link #start} in order to display this fragment.<br>
 */
public abstract class ColorTvUpNextFragment extends Fragment {

    /**
     * AutoPlay listener used to check the current video position.
     * Implementations of this listener should be registered in method {@link ColorTvUpNextFragment#autoStart(FragmentManager, int, int, boolean, ColorTvVideoListener)}
     */
    public interface ColorTvVideoListener {

        /**
         * Returns the video duration.
         */
        int getDurationInSeconds();

        /**
         * Returns the current video position.
         */
        int getPositionInSeconds();

    }

    /**
     * Unlike start, this receives a ColorTvVideoListener so the fragment can read video duration
     * and position in seconds. The manager and container arguments match start.
     */
    public abstract void autoStart(FragmentManager fragmentManager, int containerViewId,
                                   int timeBeforeAutoPlay, boolean showPreviewIfAvailable, ColorTvVideoListener listener);

    public abstract void cancel();

    public abstract void cancelAutoStart();

    /**
     * Dispatch input keys to the content of the fragment.
     *
     * @param event the key event
     * @return true if the event has been consumed
     */
    public abstract boolean dispatchKeyEvent(KeyEvent event);

    /**
     * force click on current element.
     */
    public abstract void invokeClick();

    /**
     * Set focus to the first View that can be selected.
     */
    public abstract void requestFocus();

    /**
     * The delay is a long here but an int in autoStart, so a value above Integer.MAX_VALUE can
     * only be set through this method.
     */
    public abstract void setAutoPlayTimer(long timeBeforeAutoPlay, boolean showPreviewIfAvailable);

    public abstract void setUpVideoPreview(boolean hasVideoPlaying, boolean resumePreviewOnClose);

    /**
     * @param fragmentManager Fragment Manager to use
     * @param containerViewId container Layout ID
     */
    public abstract void start(FragmentManager fragmentManager, int containerViewId);

    /**
     * Starts the AutoPlay timer
     */
    public abstract void startAutoPlayTimer();

    /**
     * Stops the AutoPlay timer
     */
    public abstract void stopAutoPlayTimer();

}
