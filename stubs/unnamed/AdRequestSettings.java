package unnamed;

import java.util.List;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the request configuration.
 */
public final class AdRequestSettings {
    public final ContentRating rating;
    public final List testDeviceIds;
    public final ChildDirectedTreatment childDirected;

    public AdRequestSettings(ContentRating rating, List testDeviceIds, ChildDirectedTreatment childDirected) {
        this.rating = rating;
        this.testDeviceIds = testDeviceIds;
        this.childDirected = childDirected;
    }
}
