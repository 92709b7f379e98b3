package com.valvozo.android.api.controller;

import com.valvozo.android.api.listener.ColorTvListener;

public interface ColorTvController<T extends ColorTvListener> {

    /**
     * Loads the items managed by the controller for the given placement.
     * @param placementId a placement ID
     */
    void load(String placementId);

    /**
     * T fixes the listener type per controller, so an ad controller only accepts
     * ColorTvAdListener.
     */
    void registerListener(T listener);

    void setPreloadingAssets(boolean enabled);

}
