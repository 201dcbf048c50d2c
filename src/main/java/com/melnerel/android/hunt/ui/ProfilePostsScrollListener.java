/*
 * Forwards each scroll of the posts list to the host activity, along with the fragment's pager
 * position.
 */
package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

final class ProfilePostsScrollListener implements AbsListView.OnScrollListener {
    final ProfilePostsFragment fragment;

    ProfilePostsScrollListener(ProfilePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // callbacks is null after onDetach, so scrolls that arrive then are dropped.
        if (this.fragment.callbacks != null) {
            this.fragment.callbacks.onScrolled(view, this.fragment.position);
        }
    }
}
