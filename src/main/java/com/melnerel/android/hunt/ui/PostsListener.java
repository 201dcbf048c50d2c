/*
 * Host-activity contract for PostsFragment. It covers opening a post or a user profile and being
 * told about view creation and list scrolls.
 */
package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

public interface PostsListener {
    void navigateTo(int postId);
    void openProfile(int userId);
    void onPostsViewCreated();
    void onPostsScrolled(AbsListView absListView);
}
