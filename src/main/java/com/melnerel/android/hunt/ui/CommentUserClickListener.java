/*
 * Opens the profile of a comment's author: a tap passes the user id captured at bind time to the
 * fragment's listener.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class CommentUserClickListener implements View.OnClickListener {
    final CommentsFragment fragment;
    final int userId;

    CommentUserClickListener(CommentsFragment commentsFragment, int userId) {
        this.fragment = commentsFragment;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.listener.navigateTo(this.userId);
    }
}
