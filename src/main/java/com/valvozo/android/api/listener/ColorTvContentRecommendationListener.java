package com.valvozo.android.api.listener;

import java.util.Map;

/**
 * Extension of the {@link ColorTvListener} to contain content recommendation callbacks
 */
public interface ColorTvContentRecommendationListener extends ColorTvListener {

    /**
     *
     * @param placementId a placement ID
     * @deprecated use {@link #onRecommendationCenterClosed(String)} or {@link #onUpNextClosed(String)} instead.
     */
    @Deprecated
    void onClosed(String placementId);

    /**
     * Called when a user chooses a content
     * @param placementId a placement ID
     * @param contentId id of the content being chosen
     * @param metadata map containing the metadata
     */
    void onContentChosen(String placementId, String contentId, Map<String, String> metadata);

    /**
     * Called when the recommendation center is closed
     *
     * @param placementId a placement ID
     */
    void onRecommendationCenterClosed(String placementId);

    /**
     * Called when the Up Next is closed
     *
     * @param placementId a placement ID
     */
    void onUpNextClosed(String placementId);
}
