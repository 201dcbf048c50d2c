package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * The "Via" line of a post: opens the profile of the user who posted it.
 */
final class PostUserClickListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final int userId;

    PostUserClickListener(PostDetailActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigateTo(this.userId);
    }
}
