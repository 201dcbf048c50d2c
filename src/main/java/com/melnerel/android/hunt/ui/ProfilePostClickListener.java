package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Row tap: passes the post id to the activity's openPost callback.
 */
final class ProfilePostClickListener implements View.OnClickListener {
    final ProfilePostsFragment fragment;
    final int postId;

    ProfilePostClickListener(ProfilePostsFragment fragment, int postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.callbacks.openPost(this.postId);
    }
}
