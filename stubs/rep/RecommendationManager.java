package rep;

import com.valvozo.android.model.RecommendationData;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the recommendations of placements; none is ever fetched, so there is no data.
 */
public final class RecommendationManager {
    public RecommendationData getRecommendationData(String placement) {
        return null;
    }

    public void release(String placement) {
    }
}
