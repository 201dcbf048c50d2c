/*
 * Places the item at offset just below the toolbar and sliding tabs, using their combined height
 * as the distance from the top, so the comment is not covered. It reads the activity, so the
 * fragment must still be attached.
 */
package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.UiUtils;

final class ScrollToCommentRunnable implements Runnable {
    final CommentsFragment fragment;
    final int offset;

    ScrollToCommentRunnable(CommentsFragment commentsFragment, int offset) {
        this.fragment = commentsFragment;
        this.offset = offset;
    }

    @Override
    public final void run() {
        int toolbarHeight = UiUtils.getToolbarHeight(this.fragment.getActivity());
        int tabHeight = (int) this.fragment.getActivity().getResources().getDimension(R.dimen.sliding_tab_height);
        this.fragment.commentsView.setSelectionFromTop(this.offset, toolbarHeight + tabHeight);
    }
}
