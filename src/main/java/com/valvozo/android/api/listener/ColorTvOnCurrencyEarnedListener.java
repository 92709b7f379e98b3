package com.valvozo.android.api.listener;

/**
 * Listener notified when the user earns currency.
 */
public interface ColorTvOnCurrencyEarnedListener {

    /**
     * triggered each time a user earns currency
     *
     * @param amount amount of the earned currency
     * @param currency the currency name being earned
     * @param placementId the placement ID
     */
    void onCurrencyEarned(String placementId, int amount, String currency);
}
