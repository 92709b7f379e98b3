/*
 * Each inject sets helpers by field name through reflection on the target's own runtime class, so
 * a field declared only in a superclass is not found and the call throws IllegalStateException.
 */
package com.valvozo.android;

import com.valvozo.android.ui.ContentRecommendationActivity;
import com.valvozo.android.ui.views.CountdownTimerLayout;
import com.valvozo.android.ui.views.FeaturedUnitLayout;

import java.lang.reflect.Field;

import rep.DataCache;
import rep.DrawableProvider;
import rep.FeatureFlags;
import rep.ImageLoader;
import rep.KeyRepeatHandler;
import rep.RecommendationManager;
import rep.SessionTracker;
import rep.ViewAnimator;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: its injector fills the SDK views' and screens' helpers.
 */
public final class ComponentProvider {
    /** Fills the package-private helper fields of the SDK's screens and views by name. */
    public static final class Injector {
        private static final Injector INSTANCE = new Injector();

        public static Injector getInstance() {
            return INSTANCE;
        }

        private static void set(Object target, String field, Object value) {
            try {
                Field f = target.getClass().getDeclaredField(field);
                f.setAccessible(true);
                f.set(target, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot inject " + field, e);
            }
        }

        public void inject(ContentRecommendationActivity activity) {
            set(activity, "dataCache", new DataCache());
            set(activity, "featureFlags", new FeatureFlags());
            set(activity, "recommendationManager", new RecommendationManager());
            set(activity, "sessionTracker", new SessionTracker());
            set(activity, "keyRepeatHandler", new KeyRepeatHandler());
        }

        public void inject(FeaturedUnitLayout layout) {
            set(layout, "imageLoader", new ImageLoader());
            set(layout, "slideAnimator", new ViewAnimator());
        }

        public void inject(CountdownTimerLayout layout) {
            set(layout, "resourceDrawables", new DrawableProvider(layout.getContext()));
        }
    }
}
