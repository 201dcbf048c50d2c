/*
 * Click handler that passes a position fixed at construction to the activity's navigateTo.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class PostDetailPageClickListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final int position;

    PostDetailPageClickListener(PostDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigateTo(this.position);
    }
}
