/*
 * Keeps the nav drawer activity given at construction and calls its startLogin on every click,
 * whichever view was tapped.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * The drawer's sign-in button: starts the login.
 */
final class RefreshClickListener implements View.OnClickListener {
    final NavDrawerActivity activity;

    RefreshClickListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startLogin();
    }
}
