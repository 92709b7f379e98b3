package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: a banner request.
 */
public final class BannerRequest {
    public final String adUnitId;
    public final Object[] options;

    public BannerRequest(String adUnitId, Object... options) {
        this.adUnitId = adUnitId;
        this.options = options;
    }
}
