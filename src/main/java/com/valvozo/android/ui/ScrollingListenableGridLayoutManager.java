/*
 * Grid layout manager that passes each scroll-state change to one optional listener after the
 * superclass has handled it.
 */
package com.valvozo.android.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class ScrollingListenableGridLayoutManager extends GridLayoutManager {

    private ScrollStateListener scrollListener;

    public interface ScrollStateListener {

        void onScrollStateChange(int state);

    }

    public ScrollingListenableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setScrollListener(ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (scrollListener != null) {
            scrollListener.onScrollStateChange(state);
        }
    }

}
