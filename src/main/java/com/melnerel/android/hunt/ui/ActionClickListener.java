package com.melnerel.android.hunt.ui;

import android.support.v4.view.GravityCompat;
import android.view.View;

/**
 * Opens the nav drawer when the toolbar's navigation icon is clicked.
 */
final class ActionClickListener implements View.OnClickListener {
    final NavDrawerActivity activity;

    ActionClickListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
