package com.valvozo.android.model;

import java.util.List;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the recommended items of a placement.
 */
public class RecommendationData extends MediaData {
    private final List<RecommendationItem> items;

    public RecommendationData(List<RecommendationItem> items) {
        this.items = items;
    }

    public List<RecommendationItem> getItems() {
        return items;
    }

    /** One recommended item. */
    public static class RecommendationItem extends MediaItem {
        private final String imageUrl;

        public RecommendationItem(ActionItem actionItem, String imageUrl) {
            super(actionItem);
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
