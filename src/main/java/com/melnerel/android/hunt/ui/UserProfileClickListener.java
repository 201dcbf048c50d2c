/*
 * Click handler that starts ProfileActivity for a user id fixed at construction, using the
 * activity it was built with as the context for the intent.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the signed-in user's profile from the drawer's account view.
 */
final class UserProfileClickListener implements View.OnClickListener {
    final NavDrawerActivity activity;
    final int userId;

    UserProfileClickListener(NavDrawerActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        // The id travels under the "userId" extra key.
        intent.putExtra("userId", this.userId);
        this.activity.startActivity(intent);
    }
}
