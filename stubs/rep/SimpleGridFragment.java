package rep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvozo.android.R;
import com.valvozo.android.model.RecommendationData;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the recommendation grid in the mobile layout.
 */
public class SimpleGridFragment extends GridCenterFragment {
    public static SimpleGridFragment newInstance(RecommendationData data) {
        SimpleGridFragment fragment = new SimpleGridFragment();
        fragment.data = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_tv_layout_mobile_grid_units_center, container, false);
    }
}
