/*
 * Runs the detail screen's setup that depends on the top container's measured height. It records
 * that height as titleOffset, derives minTranslation, shows the menu items, builds the tabs and
 * only then reveals the view pager.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

final class PostDetailLayoutRunnable implements Runnable {
    final PostDetailActivity activity;

    PostDetailLayoutRunnable(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.titleOffset = this.activity.topContainer.getHeight();
        this.activity.minTranslation =
                PostDetailActivity.getHeaderScrollRange(this.activity);
        PostDetailActivity.showMenuItems(this.activity);
        PostDetailActivity.setupTabs(this.activity);
        this.activity.viewPager.setVisibility(View.VISIBLE);
    }
}
