/*
 * Click handler that finishes the profile activity, closing the screen and returning to what lies
 * below it.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class ProfileCloseClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileCloseClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
