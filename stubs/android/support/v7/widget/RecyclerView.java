package android.support.v7.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for the support library's RecyclerView pieces that the SDK's grid layout managers extend: the orientations, the layout manager base and its focus hooks.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Recycles item views. */
    public static final class Recycler {
    }

    /** The state of a layout pass. */
    public static final class State {
    }

    /** Lays out the items; the positions of views are kept in their tags. */
    public abstract static class LayoutManager {
        private final SparseArray<View> views = new SparseArray<>();

        public void addView(View child, int position) {
            child.setTag(position);
            views.put(position, child);
        }

        public View onFocusSearchFailed(View focused, int direction, Recycler recycler, State state) {
            return null;
        }

        public View onInterceptFocusSearch(View focused, int direction) {
            return null;
        }

        public void onScrollStateChanged(int state) {
        }

        public int getPosition(View view) {
            Object tag = view.getTag();
            return tag instanceof Integer ? (Integer) tag : -1;
        }

        public View findViewByPosition(int position) {
            return views.get(position);
        }

        public int getItemCount() {
            return views.size();
        }
    }
}
