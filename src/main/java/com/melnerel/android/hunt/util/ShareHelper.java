package com.melnerel.android.hunt.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a title and a link as plain text through the system chooser.
 */
public final class ShareHelper {

    // the screens hand themselves to share(), so nothing is kept here
    public ShareHelper(Activity activity) {
    }

    public void share(Activity activity, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
