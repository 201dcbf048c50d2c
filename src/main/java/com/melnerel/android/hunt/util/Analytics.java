package com.melnerel.android.hunt.util;

import android.content.Context;
import android.text.TextUtils;

import com.melnerel.android.hunt.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends screen views and user actions to Mixpanel. init() must run first; until then the tracking
 * methods do nothing and getMixpanel() returns null.
 */
public final class Analytics {

    /** Event name of a screen view; the screen's name goes in the "screen" property. */
    static final String SCREEN_VIEW_EVENT = "Screen view";

    private static MixpanelAPI mixpanel;

    private Analytics() {
    }

    /**
     * Makes the Mixpanel instance with the token in R.string.mixpanel_token. Later calls keep the
     * first instance. An empty token turns analytics off. Mixpanel itself gives no instance when
     * the app lacks the INTERNET permission; a later call then tries again.
     */
    public static synchronized void init(Context context) {
        if (mixpanel == null) {
            String token = context.getString(R.string.mixpanel_token);
            if (!TextUtils.isEmpty(token)) {
                mixpanel = MixpanelAPI.getInstance(context, token);
            }
        }
    }

    /** The instance made by init(), or null before it. */
    public static synchronized MixpanelAPI getMixpanel() {
        return mixpanel;
    }

    /** Tracks event "Screen view" with property "screen" = name. */
    public static void trackScreen(String name) {
        MixpanelAPI api = getMixpanel();
        if (api == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("screen", name);
            api.track(SCREEN_VIEW_EVENT, properties);
        } catch (JSONException e) {
            // only thrown for a null key or a non-finite number, neither of which is put here
        }
    }

    /**
     * Tracks an event named after the action, with properties "category" and "label". A null
     * label is left out.
     */
    public static void trackEvent(String category, String action, String label) {
        MixpanelAPI api = getMixpanel();
        if (api == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("category", category);
            properties.put("label", label);
            api.track(action, properties);
        } catch (JSONException e) {
            // only thrown for a null key or a non-finite number, neither of which is put here
        }
    }
}
