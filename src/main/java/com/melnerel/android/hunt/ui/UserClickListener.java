package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Row tap on a user: passes the user id to the activity's navigateTo.
 */
final class UserClickListener implements View.OnClickListener {
    final UsersFragment fragment;
    final int userId;

    UserClickListener(UsersFragment fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.callbacks != null) {
            this.fragment.callbacks.navigateTo(this.userId);
        }
    }
}
