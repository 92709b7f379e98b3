package com.valvozo.android.api.listener;

/**
 * Extension of the {@link ColorTvListener} to contain Ad close callback
 */
public interface ColorTvAdListener extends ColorTvListener {

    /**
      * Called when the Ad has been closed
      * @param placementId a placement ID
      * @param watchedExpectedTime whether the video was watched for the expected time
      */
    void onClosed(String placementId, boolean watchedExpectedTime);
}
