/*
 * Each time it runs, it clears the title of the toolbar it was built with, on the collection
 * detail screen.
 */
package com.melnerel.android.hunt.ui;

import android.support.v7.widget.Toolbar;

final class ToolbarTitleClearRunnable implements Runnable {
    final CollectionDetailActivity activity;
    final Toolbar toolbar;

    ToolbarTitleClearRunnable(CollectionDetailActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        this.toolbar.setTitle("");
    }
}
