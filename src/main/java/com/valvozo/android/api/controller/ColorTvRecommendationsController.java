package com.valvozo.android.api.controller;

import com.valvozo.android.api.listener.ColorTvContentRecommendationListener;
import com.valvozo.android.api.storage.ColorTvContentRecommendationConfig;
import com.valvozo.android.api.ui.fragment.ColorTvUpNextFragment;

/**
 * Interface used to communicate with Up Next and Recommendations Center.
 * Implementations should be retrieved with {@link com.valvozo.android.api.ColorTvSdk#getRecommendationsController()} method
 */
public interface ColorTvRecommendationsController extends ColorTvController<ColorTvContentRecommendationListener> {

    /**
     * Get current configuration for Recommendations Center
     *
     * @return current configuration for Recommendations Center
     */
    ColorTvContentRecommendationConfig getConfig();

    /**
     * Returns an {@link ColorTvUpNextFragment}
     */
    ColorTvUpNextFragment getUpNextFragment(String placementId);

    /**
     * Loads the items managed by the controller for the given placement and content tag.
     * @param placementId ColorTv placement Id
     * @param contentTag tag to match the contents
     */
    void load(String placementId, String contentTag);

    /**
     * Loads only the resources for Up Next.
     *
     * @param placementId ColorTv placement Id
     */
    void loadOnlyUpNext(String placementId );

    /**
     * Loads only the resources for Up Next.
     *
     * @param placementId ColorTv placement Id
     * @param contentTag tag to match the contents
     */
    void loadOnlyUpNext(String placementId, String contentTag);

    /**
     * Show Recommendations Center Unit.
     * @param placementId ColorTv placement Id
     */
    void showRecommendationCenter(String placementId);

}
