package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Row tap: passes the post id to the activity's openPost callback.
 */
final class PostClickListener2 implements View.OnClickListener {
    final PostsFragment2 fragment;
    final int postId;

    PostClickListener2(PostsFragment2 fragment, int postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.callbacks.openPost(this.postId);
    }
}
