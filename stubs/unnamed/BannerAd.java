package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a banner ad; none ever loads.
 */
public final class BannerAd {
}
