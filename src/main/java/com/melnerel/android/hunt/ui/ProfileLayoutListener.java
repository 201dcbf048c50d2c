/*
 * Global layout listener that keeps headerOffset equal to the top container's height. It
 * recomputes minTranslationY only when that height changes, so unchanged layouts skip the work.
 */
package com.melnerel.android.hunt.ui;

import android.view.ViewTreeObserver;

final class ProfileLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileActivity activity;

    ProfileLayoutListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // headerOffset is updated before computeMinTranslationY is called.
        if (this.activity.headerOffset !=
                this.activity.topContainer.getHeight()) {
            this.activity.headerOffset =
                    this.activity.topContainer.getHeight();
            this.activity.minTranslationY =
                    ProfileActivity.computeMinTranslationY(this.activity);
        }
    }
}
