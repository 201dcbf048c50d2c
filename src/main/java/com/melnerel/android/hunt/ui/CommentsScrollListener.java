/*
 * Relays every scroll callback of the comments list to the host's onScrolled, together with the
 * fragment's position value. It skips the call while no listener is attached and ignores scroll
 * state changes.
 */
package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

final class CommentsScrollListener implements AbsListView.OnScrollListener {
    final CommentsFragment fragment;

    CommentsScrollListener(CommentsFragment commentsFragment) {
        this.fragment = commentsFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onScrolled(view, this.fragment.position);
        }
    }
}
