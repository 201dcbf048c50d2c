/*
 * Avatar tap handler for vote rows: it keeps the post author's user id and passes it to
 * navigateTo.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class VoteUserAvatarClickListener implements View.OnClickListener {
    final VotesFragment fragment;
    final int userId;

    VoteUserAvatarClickListener(VotesFragment fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.callbacks.navigateTo(this.userId);
    }
}
