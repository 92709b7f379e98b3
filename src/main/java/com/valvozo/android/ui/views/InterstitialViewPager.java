/*
 * ViewPager whose page-change scroll duration can be scaled, and which ignores repeated D-pad left
 * and right key-downs, so holding an arrow moves one page. Both constructors use reflection to
 * swap ViewPager's private scroller for a FactorScroller built with the pager's own interpolator.
 * If the fields are not found, the error is logged, the stock scroller stays and
 * setScrollDurationFactor does nothing. getAdjacentViews relies on each page view's tag holding
 * its integer position.
 */
package com.valvozo.android.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import rep.Logger;

public class InterstitialViewPager extends ViewPager {

    private FactorScroller scroller = null;

    /**
     * Scales every requested scroll duration by the factor: 600 ms with factor 2.0 becomes 1200,
     * and the default 1 leaves it unchanged. The result is truncated to int.
     */
    static class FactorScroller extends Scroller {

        private double durationFactor = 1;

        public FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDurationFactor(double factor) {
            durationFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        }

    }

    public InterstitialViewPager(Context context) {
        super(context);
        installScroller();
    }

    public InterstitialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    private void installScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // sInterpolator is static, so it is read with get(null).
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.error(e);
        }
    }

    /**
     * Returns the child views of the pages right before (key 0) and right after (key 1) the current item.
     */
    public Map<Integer, View> getAdjacentViews() {
        Map<Integer, View> views = new HashMap<>();
        int currentItem = getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each child's tag must be a non-null Integer for this unboxing cast to succeed.
            int positionViewPager = (int) view.getTag();

            // The page at current minus 1 goes under key 0 and current plus 1 under key 1. Other
            // pages are skipped, and a missing neighbour, such as beside the first or last page,
            // leaves its key absent.
            if ((currentItem - positionViewPager) == 1) {
                views.put(0, view);
            }

            if ((currentItem - positionViewPager) == -1) {
                views.put(1, view);
            }
        }
        return views;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Avoid arrows to move the ViewPager if key down events are repeated
        int repeatThreshold = 0;
        // Only the first press, with repeat count 0, reaches the pager; returning true consumes
        // repeated arrows without moving.
        if (event.getRepeatCount() > repeatThreshold) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.setDurationFactor(factor);
        }
    }

}
