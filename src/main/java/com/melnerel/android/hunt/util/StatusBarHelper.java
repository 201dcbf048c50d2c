package com.melnerel.android.hunt.util;

import android.app.Activity;
import android.os.Build;

/**
 * Sets the status bar colour of one activity. Screens without a drawer layout animate the
 * "statusBarColor" property of this helper with an ObjectAnimator, which finds the public setter
 * and getter by reflection, so both must stay public. Before API 21 the window has no status bar
 * colour: the value is only remembered.
 */
public final class StatusBarHelper {

    private final Activity activity;
    private int statusBarColor;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new helper for the given activity. It is not cached, so no activity outlives its screen
     * through it.
     */
    public static StatusBarHelper getInstance(Activity activity) {
        return new StatusBarHelper(activity);
    }

    @SuppressWarnings("deprecation")
    public int getStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return activity.getWindow().getStatusBarColor();
        }
        return statusBarColor;
    }

    @SuppressWarnings("deprecation")
    public void setStatusBarColor(int color) {
        statusBarColor = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
