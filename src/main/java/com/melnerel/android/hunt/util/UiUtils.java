package com.melnerel.android.hunt.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melnerel.android.hunt.R;

import java.util.Map;

/**
 * Small helpers for views, sizes, links and text shared by the screens.
 */
public final class UiUtils {

    /** Vote count colour of a post the user has not voted for. */
    static final int NOT_VOTED_COLOR = Color.GRAY;

    private UiUtils() {
    }

    // opens the URL in the app that handles it, usually the browser
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Makes the view inert: not clickable, not focusable and not enabled. */
    public static void disableView(View view) {
        view.setClickable(false);
        view.setFocusable(false);
        view.setEnabled(false);
    }

    /** Top padding a list needs so its first row starts below the toolbar. */
    public static int getContentTopClearance(Context context) {
        return getToolbarHeight(context);
    }

    // the theme's action bar size in pixels
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data,
                context.getResources().getDisplayMetrics());
    }

    /** The system status bar height in pixels, or 0 when the system does not define one. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours a vote count by the user's vote: the primary colour when currentUser["voted"] is
     * true, grey otherwise, including for a null map or key. Both cases set the colour, so a
     * recycled row never keeps an earlier post's state.
     */
    public static void bindVoteState(Context context, TextView view,
                                     Map<String, Boolean> currentUser) {
        boolean voted = currentUser != null && Boolean.TRUE.equals(currentUser.get("voted"));
        view.setTextColor(voted ? ContextCompat.getColor(context, R.color.theme_primary)
                : NOT_VOTED_COLOR);
    }

    /**
     * Makes a server image URL loadable: a protocol-relative URL ("//host/path") gets "https:" in
     * front. Other URLs, and null, are returned unchanged.
     */
    public static String getImageUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** Parses HTML into styled text, in the legacy mode on API 24 and up. */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
