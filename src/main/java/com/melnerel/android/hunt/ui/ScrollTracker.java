package com.melnerel.android.hunt.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Feeds the list's scroll position and its change since the last event to the toolbar auto hide.
 * The position assumes rows of equal height: first visible position times the first child's
 * height, less that child's top. An empty list is at 0.
 */
final class ScrollTracker implements AbsListView.OnScrollListener {
    final NavDrawerActivity activity;
    private int lastY = 0;

    ScrollTracker(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int currentY = 0;
        View firstChild = view.getChildAt(0);
        if (firstChild != null) {
            currentY = firstVisibleItem * firstChild.getHeight() - firstChild.getTop();
        }
        int deltaY = currentY - this.lastY;
        this.lastY = currentY;
        NavDrawerActivity.onContentScrolled(this.activity, currentY, deltaY);
    }
}
