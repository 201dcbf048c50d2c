/*
 * Holds the collection detail activity passed in at construction and finishes it on any click,
 * whichever view the listener is attached to.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Closes the collection screen by finishing its activity.
 */
final class CollectionFinishClickListener implements View.OnClickListener {
    final CollectionDetailActivity activity;

    CollectionFinishClickListener(CollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
