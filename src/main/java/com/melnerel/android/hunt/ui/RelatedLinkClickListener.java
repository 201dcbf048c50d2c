package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Row tap on a related link: passes the link's URL to the activity's onLinkClicked.
 */
final class RelatedLinkClickListener implements View.OnClickListener {
    final RelatedFragment fragment;
    final String url;

    RelatedLinkClickListener(RelatedFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.callbacks != null) {
            this.fragment.callbacks.onLinkClicked(this.url);
        }
    }
}
