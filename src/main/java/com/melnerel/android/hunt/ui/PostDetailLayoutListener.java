/*
 * Global layout listener that keeps the activity's titleOffset equal to the top container's
 * height. It recomputes minTranslation from that offset whenever the height changes.
 */
package com.melnerel.android.hunt.ui;

import android.view.ViewTreeObserver;

final class PostDetailLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailActivity activity;

    PostDetailLayoutListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int alignedHeight = this.activity.topContainer.getHeight();
        // Comparing first lets unchanged layouts skip the recomputation. titleOffset is updated
        // before getHeaderScrollRange is called.
        if (this.activity.titleOffset != alignedHeight) {
            this.activity.titleOffset = alignedHeight;
            this.activity.minTranslation =
                    PostDetailActivity.getHeaderScrollRange(this.activity);
        }
    }
}
