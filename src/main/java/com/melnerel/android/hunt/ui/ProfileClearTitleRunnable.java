/*
 * Runnable that, when run, sets the captured profile toolbar's title to an empty string, so the
 * toolbar shows no title text.
 */
package com.melnerel.android.hunt.ui;

import android.support.v7.widget.Toolbar;

final class ProfileClearTitleRunnable implements Runnable {
    final ProfileActivity activity;
    final Toolbar         toolbar;

    ProfileClearTitleRunnable(ProfileActivity activity,
                                  Toolbar toolbar) {
        this.activity = activity;
        this.toolbar    = toolbar;
    }


    @Override
    public void run() {
        this.toolbar.setTitle("");
    }
}
