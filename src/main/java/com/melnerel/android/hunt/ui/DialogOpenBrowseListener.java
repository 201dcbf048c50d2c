package com.melnerel.android.hunt.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Cancel on the session-expired dialog: goes back to the products page, signed out, and closes
 * this screen.
 */
final class DialogOpenBrowseListener implements DialogInterface.OnClickListener {
    final NavDrawerActivity activity;

    DialogOpenBrowseListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, BrowsePostsActivity.class));
        this.activity.finish();
    }
}
