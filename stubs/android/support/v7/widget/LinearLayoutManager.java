package android.support.v7.widget;

import android.content.Context;

/**
 * Replacement for the support library's RecyclerView pieces that the SDK's grid layout managers extend: a list laid out in one orientation.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private final int orientation;

    public LinearLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public int findFirstVisibleItemPosition() {
        return getItemCount() == 0 ? -1 : 0;
    }
}
