package com.melnerel.android.hunt.util;

import android.content.Context;

import com.melnerel.android.hunt.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends screen views and user actions to Mixpanel. init() must run first; until then the tracking
 * methods do nothing and getMixpanel() returns null.
 */
public final class Analytics {

    private static MixpanelAPI mixpanel;

    private Analytics() {
    }

    // Mixpanel keeps one instance per token and context, so each call returns the app's instance
    public static void init(Context context) {
        mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
    }

    public static MixpanelAPI getMixpanel() {
        return mixpanel;
    }

    // tracks event "Screen view" with the screen's name as property "screen"
    public static void trackScreen(String name) {
        track("Screen view", "screen", name, null, null);
    }

    // tracks an event named after the action, with properties "category" and "label"
    public static void trackEvent(String category, String action, String label) {
        track(action, "category", category, "label", label);
    }

    private static void track(String event, String key, String value, String key2, String value2) {
        if (mixpanel == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject().put(key, value);
            if (key2 != null) {
                properties.put(key2, value2);
            }
            mixpanel.track(event, properties);
        } catch (JSONException e) {
            // only thrown for a null key, and none is put here
        }
    }
}
