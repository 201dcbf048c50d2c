package com.melnerel.android.hunt.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a title and a link as plain text through the system chooser.
 */
public final class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the chooser for an ACTION_SEND "text/plain" intent: the text is text + " " + url and
     * the subject is text. A null part is left out of the text.
     */
    public void share(Activity activity, String text, String url) {
        Activity target = activity != null ? activity : this.activity;
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (url != null) {
            if (body.length() > 0) {
                body.append(' ');
            }
            body.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        target.startActivity(Intent.createChooser(intent, null));
    }
}
