package com.melnerel.android.hunt.ui;

/**
 * Opens the page of a nav drawer item once the delay after the click has passed.
 */
final class DelayedNavigationRunnable implements Runnable {
    final NavDrawerActivity activity;
    final int itemId;

    DelayedNavigationRunnable(NavDrawerActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        NavDrawerActivity.navigate(this.activity, this.itemId);
    }
}
