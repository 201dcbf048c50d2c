package com.melnerel.android.hunt.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Brings back auto-hidden chrome while the nav drawer opens, and calls the drawer hook as the
 * drawer moves.
 */
final class ScrollStateListener implements DrawerLayout.DrawerListener {
    final NavDrawerActivity activity;

    ScrollStateListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (slideOffset > 0.0F) {
            this.activity.showChromeIfAutoHide(true);
        }
        NavDrawerActivity.onDrawerHook();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.activity.showChromeIfAutoHide(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
