package com.melnerel.android.hunt.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

/**
 * Redraws the drawer layout at each step of the status bar colour animation, so the new colour
 * shows as it changes.
 */
final class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final NavDrawerActivity activity;

    ToolbarAnimationListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.activity.drawerLayout != null) {
            ViewCompat.postInvalidateOnAnimation(this.activity.drawerLayout);
        }
    }
}
