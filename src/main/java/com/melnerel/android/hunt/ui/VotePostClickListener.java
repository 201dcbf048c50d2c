package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Row tap: passes the voted post's id to the activity's openPost callback.
 */
final class VotePostClickListener implements View.OnClickListener {
    final VotesFragment fragment;
    final int postId;

    VotePostClickListener(VotesFragment fragment, int postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.callbacks.openPost(this.postId);
    }
}
