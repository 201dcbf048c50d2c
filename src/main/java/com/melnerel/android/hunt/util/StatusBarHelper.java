package com.melnerel.android.hunt.util;

import android.app.Activity;
import android.os.Build;

/**
 * Sets the status bar colour of one activity. Screens without a drawer layout animate its
 * "statusBarColor" property with an ObjectAnimator, which finds the public setter by name.
 */
public final class StatusBarHelper {

    private final Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper getInstance(Activity activity) {
        return new StatusBarHelper(activity);
    }

    // before API 21 the window has no status bar colour
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
