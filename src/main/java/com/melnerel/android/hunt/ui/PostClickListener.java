/*
 * Click handler for a post row. It passes the post id captured at bind time to the fragment's
 * listener, and that listener field is read at click time.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class PostClickListener implements View.OnClickListener {
    final PostsFragment fragment;
    final int      postId;
    final View     view;

    PostClickListener(PostsFragment fragment, int postId, View view) {

        this.fragment  = fragment;
        this.postId = postId;
        this.view  = view;
    }

    @Override
    public void onClick(View view) {
        this.fragment.listener.navigateTo(
                this.postId);
    }
}
