package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: a load configuration with its listener.
 */
public final class LoadAdConfig {
    public final AdListener listener;

    public LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    /** Builds a configuration. */
    public static final class Builder {
        private AdListener listener;

        public final Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public final LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
