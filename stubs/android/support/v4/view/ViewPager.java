package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Replacement for the support library's ViewPager: pages are child views laid side by side, the first current, and its scroller and interpolator are the private fields the SDK's pager replaces by reflection.
 */
public class ViewPager extends ViewGroup {
    private static final Interpolator sInterpolator = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    private Scroller mScroller;
    private final int currentItem = 0;

    public ViewPager(Context context) {
        super(context);
        mScroller = new Scroller(context, sInterpolator);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, sInterpolator);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }
}
