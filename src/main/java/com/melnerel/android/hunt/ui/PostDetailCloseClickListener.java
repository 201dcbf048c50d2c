/*
 * Click handler that finishes the post detail activity, closing the screen and returning to
 * whatever lies below it on the back stack.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class PostDetailCloseClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailCloseClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
