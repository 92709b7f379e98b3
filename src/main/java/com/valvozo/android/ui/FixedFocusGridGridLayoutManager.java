/*
 * Grid layout manager that keeps D-pad focus within row and item bounds and controls two optional
 * edge views beside the grid. When the default focus search fails, it maps the direction to a
 * position offset: one step within a row, a span step across rows, swapped for horizontal
 * orientation. It refuses moves that would wrap out of the row or leave the item range, and
 * returns the view at the resulting position. Before each search, onInterceptFocusSearch toggles
 * the edge views' focusability by direction.
 */
package com.valvozo.android.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import rep.Logger;

public class FixedFocusGridGridLayoutManager extends ScrollingListenableGridLayoutManager {

    private View leftView;
    private View rightView;

    public FixedFocusGridGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * A one-step move is checked against the column: with span 4, position 7 sits in column 3, and
     * 3 + 1 = 4 is out of range, so the wrap is refused. Larger moves are checked against the item
     * count: position 2 minus span 4 gives -2, which is out of range.
     */
    private boolean isOutOfRange(int position, int scrollingOffset) {
        boolean outOfRange = false;
        int spanCount = getSpanCount();

        if (Math.abs(scrollingOffset) == 1) {
            int temp = position % spanCount + scrollingOffset;
            outOfRange = temp < 0 || temp >= spanCount;
        } else {
            int temp = position + scrollingOffset;
            outOfRange = temp < 0 || temp >= getItemCount();
        }

        return outOfRange;
    }

    /**
     * Directions other than the four arrows give 0, so getNextPosition keeps the current position.
     */
    protected int getFocusOffset(int direction) {
        int offset = 0;
        int spancount = getSpanCount();
        int orientation = getOrientation();

        if (orientation == RecyclerView.VERTICAL) {
            switch (direction) {
                case View.FOCUS_LEFT: offset = -1; break;
                case View.FOCUS_UP: offset = -spancount; break;
                case View.FOCUS_RIGHT: offset = 1; break;
                case View.FOCUS_DOWN: offset = spancount; break;
            }
        } else if (orientation == RecyclerView.HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_LEFT: offset = -spancount; break;
                case View.FOCUS_UP: offset = -1; break;
                case View.FOCUS_RIGHT: offset = spancount; break;
                case View.FOCUS_DOWN: offset = 1; break;
            }
        }

        return offset;
    }

    protected int getNextPosition(int position, int direction) {
        int offset = getFocusOffset(direction);
        // A refused move returns the same position, keeping focus on the current item.
        return isOutOfRange(position, offset) ? position : position + offset;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public boolean hasEdgeFocus() {
        return (leftView != null && leftView.isFocused()) || (rightView != null && rightView.isFocused());
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View nextFocusValue = null;
        // A target is computed only when the superclass found some view; otherwise null is
        // returned. Exceptions from the position lookup are logged and also give null.
        if (super.onFocusSearchFailed(focused, focusDirection, recycler, state) != null) {
            try {
                int currentPosition = getPosition(focused);
                int nextPosition = getNextPosition(currentPosition, focusDirection);
                // findViewByPosition returns null when the target is not laid out, so the search
                // still fails in that case.
                nextFocusValue = findViewByPosition(nextPosition);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return nextFocusValue;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // The left view becomes focusable only for a leftward search while item 0 is visible. The
        // right view is made unfocusable only when moving right.
        if (leftView != null && findFirstVisibleItemPosition() == 0) {
            leftView.setFocusable(direction == View.FOCUS_LEFT);
        }

        if (rightView != null) {
            rightView.setFocusable(!(direction == View.FOCUS_RIGHT));
        }

        return super.onInterceptFocusSearch(focused, direction);
    }

}
