/*
 * Binds one nav drawer item id to the activity at construction, so each drawer item can get its
 * own instance; a click hands both to the static onNavItemClicked.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Handles a click on one nav drawer item.
 */
final class PageClickListener implements View.OnClickListener {
    final NavDrawerActivity activity;
    final int itemId;

    PageClickListener(NavDrawerActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        NavDrawerActivity.onNavItemClicked(this.activity, this.itemId);
    }
}
