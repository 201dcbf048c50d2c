package com.melnerel.android.hunt.ui;

import android.support.v7.widget.Toolbar;

import com.melnerel.android.hunt.R;

/**
 * Sets the products page's toolbar title to the app name.
 */
final class ToolbarTitleRunnable implements Runnable {
    final BrowsePostsActivity activity;
    final Toolbar toolbar;

    ToolbarTitleRunnable(BrowsePostsActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        this.toolbar.setTitle(R.string.app_name);
    }
}
