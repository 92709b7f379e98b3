package android.support.v7.widget;

import android.content.Context;

/**
 * Replacement for the support library's RecyclerView pieces that the SDK's grid layout managers extend: a vertical grid with a number of columns.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.VERTICAL);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
