/*
 * Forwards every list scroll event to the fragment's host listener, reading that field at each
 * event and skipping events while it is null, as it is after onDetach. Scroll state changes are
 * ignored, and only the list view itself is passed on, not the item indices.
 */
package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

final class PostsScrollListener implements AbsListView.OnScrollListener {
    final PostsFragment fragment;

    PostsScrollListener(PostsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onPostsScrolled(view);
        }
    }

}
