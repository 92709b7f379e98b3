/*
 * Keeps the builder's title, description and URL as public final fields, where the SDK class reads
 * them through getters.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: a link to share.
 */
public final class ShareLinkContent extends ShareContent {
    public final String title;
    public final String description;
    public final Uri url;

    private ShareLinkContent(String title, String description, Uri url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    /** Builds link content. */
    public static final class Builder {
        private String title;
        private String description;
        private Uri url;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(title, description, url);
        }
    }
}
