/*
 * Runs the profile screen's setup that depends on the top container's measured height. It stores
 * that height as headerOffset, derives minTranslationY, sets up the view pager, and only then
 * makes the pager visible.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class ProfileLayoutRunnable implements Runnable {
    final ProfileActivity activity;

    ProfileLayoutRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.headerOffset =
                this.activity.topContainer.getHeight();
        this.activity.minTranslationY =
                ProfileActivity.computeMinTranslationY(this.activity);
        ProfileActivity.setupViewPager(this.activity);
        this.activity.viewPager.setVisibility(View.VISIBLE);
    }
}
