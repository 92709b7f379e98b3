package com.valvozo.android.api.listener;

import com.valvozo.android.api.ColorTvError;

/**
 * Default listener used to keep informed about the load state of the current Unit. Implementations can be subscribed with {@link com.valvozo.android.api.controller.ColorTvController#registerListener(ColorTvListener)}
 */
public interface ColorTvListener {

    /**
     * Called on error loading a unit.
     *
     * @param placementId ColorTV placementId
     * @param error error code
     */
    void onError(String placementId, ColorTvError error);

    /**
     * Called when the unit has been loaded.
     *
     * @param placementId ColorTV placementId
     */
    void onLoaded(String placementId);

    /**
     * Called on content expiration.
     *
     * @param placementId ColorTV placementId
     */
    void onExpired(String placementId);

}
