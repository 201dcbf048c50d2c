package com.melnerel.android.hunt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the default shared preferences.
 */
public final class PrefUtils {

    /** True once the nav drawer has been shown open on a first run. */
    static final String PREF_FIRST_RUN_DONE = "first_run_done";

    private PrefUtils() {
    }

    public static boolean isFirstRunDone(Context context) {
        return preferences(context).getBoolean(PREF_FIRST_RUN_DONE, false);
    }

    public static void markFirstRunDone(Context context) {
        preferences(context).edit().putBoolean(PREF_FIRST_RUN_DONE, true).apply();
    }

    // android.preference is deprecated on newer APIs, but these are still the app's defaults
    @SuppressWarnings("deprecation")
    private static SharedPreferences preferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
