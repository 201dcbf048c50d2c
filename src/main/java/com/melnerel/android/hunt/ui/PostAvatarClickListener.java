package com.melnerel.android.hunt.ui;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * On an avatar click, passes the author's user id captured at bind time to the listener's
 * openProfile.
 */
final class PostAvatarClickListener implements View.OnClickListener {
    final PostsFragment  fragment;
    final int        userId;
    final SimpleDraweeView avatar;

    PostAvatarClickListener(PostsFragment fragment, int userId, SimpleDraweeView avatar) {
        this.fragment  = fragment;
        this.userId = userId;
        this.avatar  = avatar;
    }

    @Override
    public void onClick(View view) {
        this.fragment.listener.openProfile(
                this.userId);
    }
}
