/*
 * Avatar tap handler for post rows: it keeps the author's user id and passes it to the host's
 * navigateTo.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class UserAvatarClickListener implements View.OnClickListener {
    final ProfilePostsFragment fragment;
    final int userId;

    UserAvatarClickListener(ProfilePostsFragment fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.callbacks.navigateTo(this.userId);
    }
}
