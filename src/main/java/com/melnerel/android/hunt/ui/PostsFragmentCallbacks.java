package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

/**
 * Activities hosting ProfilePostsFragment must implement this, or onAttach throws.
 */
public interface PostsFragmentCallbacks {
    void navigateTo(int userId);

    void onScrolled(AbsListView absListView, int position);

    void openPost(int postId);
}
