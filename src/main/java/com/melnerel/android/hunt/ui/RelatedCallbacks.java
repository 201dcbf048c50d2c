package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

/**
 * Activities hosting RelatedFragment must implement this, or onAttach throws.
 */
public interface RelatedCallbacks {
    /**
     * Opens the post with this id.
     */
    void openPost(int postId);

    void onLinkClicked(String url);

    void onScrolled(AbsListView view, int position);
}
