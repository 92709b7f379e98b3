package rep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvozo.android.R;
import com.valvozo.android.model.RecommendationData;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the recommendation grid: it shows its data's items in the TV grid layout.
 */
public class GridCenterFragment extends GridFragment {
    RecommendationData data;

    public static GridCenterFragment newInstance(RecommendationData data) {
        GridCenterFragment fragment = new GridCenterFragment();
        fragment.data = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_tv_layout_tv_grid_units_center, container, false);
    }
}
