package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the ad content ratings.
 */
public enum ContentRating {
    MAX_AD_CONTENT_RATING_UNSPECIFIED
}
