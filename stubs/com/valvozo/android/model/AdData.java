package com.valvozo.android.model;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: an ad with its image.
 */
public class AdData extends MediaData {
    /** One ad. */
    public static class AdItem extends MediaItem {
        private final String imageUrl;
        private final String title;

        public AdItem(ActionItem actionItem, String imageUrl, String title) {
            super(actionItem);
            this.imageUrl = imageUrl;
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
