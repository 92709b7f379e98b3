package com.valvozo.android.model;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: a piece of media with an optional action.
 */
public class MediaData {
    /** One media item. */
    public static class MediaItem {
        private final ActionItem actionItem;

        public MediaItem(ActionItem actionItem) {
            this.actionItem = actionItem;
        }

        public ActionItem getActionItem() {
            return actionItem;
        }
    }
}
