package com.valvozo.android.api.controller;

import com.valvozo.android.api.listener.ColorTvAdListener;
import com.valvozo.android.api.listener.ColorTvOnCurrencyEarnedListener;

import java.util.List;

/**
 * Interface used to communicate with Ad unit.
 * Implementations should be retrieved with {@link com.valvozo.android.api.ColorTvSdk#getAdController()} method
 */
public interface ColorTvAdController extends ColorTvController<ColorTvAdListener> {

    /**
     * Register a listener that will be notified about the earned currency.
     *
     * @param listener the listener to notify
     */
    void addOnCurrencyEarnedListener(ColorTvOnCurrencyEarnedListener listener);

    /**
     * Drops every currency listener at once. Use removeOnCurrencyEarnedListener to detach a single
     * one while keeping the others registered.
     */
    void clearOnCurrencyEarnedListeners();

    /**
     * @return list of currently registered listeners
     */
    List<ColorTvOnCurrencyEarnedListener> getOnCurrencyEarnedListeners();

    /**
     * remove a registered listener
     *
     * @param listener the listener to remove
     */
    void removeOnCurrencyEarnedListener(ColorTvOnCurrencyEarnedListener listener);

    /**
     * Show Ad Unit.
     * @param placementId placement Id
     */
    void show(String placementId);
}
