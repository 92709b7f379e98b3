package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: an ad request.
 */
public final class AdRequestData {
    public final String adUnitId;
    public final Object[] options;

    public AdRequestData(String adUnitId, Object... options) {
        this.adUnitId = adUnitId;
        this.options = options;
    }
}
