package com.melnerel.android.hunt.ui;

import android.content.DialogInterface;

/**
 * OK on the session-expired dialog: starts the login again.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    final NavDrawerActivity activity;

    DialogDismissListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startLogin();
    }
}
