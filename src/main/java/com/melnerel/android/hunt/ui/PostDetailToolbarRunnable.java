/*
 * Runnable that restores the detail toolbar to its titled state. It shows the activity's postName,
 * sets the theme's primary color as background and moves the toolbar back to zero translation.
 * postName is read when the runnable runs, not when it is made.
 */
package com.melnerel.android.hunt.ui;

import android.support.v7.widget.Toolbar;

import com.melnerel.android.hunt.R;

final class PostDetailToolbarRunnable implements Runnable {

    final         PostDetailActivity activity;
    final Toolbar toolbar;

    PostDetailToolbarRunnable(PostDetailActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar    = toolbar;
    }

    @Override
    public void run() {
        this.toolbar.setTitle(this.activity.postName);
        this.toolbar.setBackgroundResource(R.color.theme_primary);
        this.toolbar.setTranslationY(0);
    }
}
