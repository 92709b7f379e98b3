/*
 * Shows a grid of recommended content for one placement, with a static flag that blocks a second
 * launch until onDestroy clears it. onCreate initializes the activity, injects its dependencies
 * and starts a session. It then fetches recommendation data for the placement from the intent, and
 * either attaches a grid fragment or finishes when there is no data or no items. Key and touch
 * events pass dialog and key-repeat checks before reaching the grid fragment. onDestroy releases
 * the placement in the manager and cache.
 */
package com.valvozo.android.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valvozo.android.ComponentProvider;
import com.valvozo.android.model.RecommendationData;

import rep.ActivityInitializer;
import rep.ActivityUtils;
import rep.DataCache;
import rep.FeatureFlags;
import rep.GridCenterFragment;
import rep.GridFragment;
import rep.KeyRepeatHandler;
import rep.Logger;
import rep.RecommendationManager;
import rep.SessionTracker;
import rep.SimpleGridFragment;

public class ContentRecommendationActivity extends ColorTvActivity {

    private static boolean adShowing = false;

    /**
     * These five fields are set by the component injector in onCreate and are null before that
     * call.
     */
    DataCache dataCache;
    FeatureFlags featureFlags;
    RecommendationManager recommendationManager;
    SessionTracker sessionTracker;
    KeyRepeatHandler keyRepeatHandler;

    private GridFragment gridFragment;
    private RecommendationData recommendation;

    private String placement;

    /**
     * A fragment already held by the fragment manager under the tag is reused, so it is not added
     * twice. Otherwise the feature flag chooses the grid-center or simple variant, which is then
     * committed.
     */
    private void attachGridFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        gridFragment = (GridCenterFragment) fragmentManager.findFragmentByTag("grid_center_fragment");
        if (gridFragment == null) {
            if (featureFlags.isGridCenterEnabled()) {
                gridFragment = GridCenterFragment.newInstance(recommendation);
            } else {
                gridFragment = SimpleGridFragment.newInstance(recommendation);
            }
            commitGridFragment(fragmentManager);
        }
    }

    private void commitGridFragment(FragmentManager fragmentManager) {
        // Replacing android.R.id.content makes the fragment the activity's whole content, under
        // the same tag that attachGridFragment looks up.
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, gridFragment, "grid_center_fragment")
                .commit();
    }

    public static void start(String placement, Context context) {
        if (!adShowing) {
            adShowing = true;
            Intent intent = new Intent(context, ContentRecommendationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("placement", placement);
            context.startActivity(intent);
        } else {
            Logger.info("Content recommendation is already being played");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // keyRepeatHandler is called with 350L ahead of the grid. When it returns true, the event
        // stops there and the grid fragment never sees it.
        return ActivityUtils.isDialogShowing()
                || keyRepeatHandler.handleKeyEvent(event, 350L)
                || gridFragment.handleKeyEvent(event)
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return ActivityUtils.isDialogShowing()
                || gridFragment.handleTouchEvent(event)
                || super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.initialize(this);
        ComponentProvider.Injector.getInstance().inject(this);

        sessionTracker.startSession();

        placement = getIntent().getStringExtra("placement");
        recommendation = recommendationManager.getRecommendationData(placement);

        // Null data and an empty item list both end the activity with no fragment attached.
        if (recommendation != null && !recommendation.getItems().isEmpty()) {
            attachGridFragment();
        } else {
            Logger.warn("Recommendation Center was not available");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The manager and cache entries for this placement are released before the manager
        // reference is dropped. The flag is then cleared so start() can launch again.
        recommendationManager.release(placement);

        dataCache.clear(placement);
        recommendationManager = null;

        adShowing = false;

        System.gc();
    }

}
