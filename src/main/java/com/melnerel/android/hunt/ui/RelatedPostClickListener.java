package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Row tap on a related post: passes the post id to the activity's openPost callback.
 */
final class RelatedPostClickListener implements View.OnClickListener {
    final RelatedFragment fragment;
    final int postId;

    RelatedPostClickListener(RelatedFragment fragment, int postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.callbacks != null) {
            this.fragment.callbacks.openPost(this.postId);
        }
    }
}
