/*
 * Keeps the detail pager's pages scrolled in step with the shared header, both during a swipe and
 * when a page is selected. In each case it moves the incoming page's scroller to the header's
 * current bottom edge. Scrollers come from the pager adapter's fragmentCache, keyed by page
 * position.
 */
package com.melnerel.android.hunt.ui;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;

import com.melnerel.android.hunt.ui.widget.CollectionScroller;

final class PostDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final PostDetailActivity activity;

    PostDetailPageChangeListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position,
                                float positionOffset,
                                int positionOffsetPixels) {
        int current = this.activity.viewPager.getCurrentItem();

        // positionOffsetPixels is 0 when the pager rests exactly on a page, so only in-between
        // frames sync the neighbouring page.
        if (positionOffsetPixels > 0) {
            SparseArrayCompat<CollectionScroller> cache =
                    this.activity.pagerAdapter.fragmentCache;

            CollectionScroller scroller;
            // ViewPager reports position as the page to the left of the visible offset. When
            // moving left from current, that left page is the incoming one; otherwise the incoming
            // page is position + 1. Example: with current 1, swiping toward 0 gives position 0 and
            // page 0, while swiping toward 2 gives position 1 and page 2.
            if (position < current) {
                scroller = cache.get(position);
            } else {
                scroller = cache.get(1 + position);
            }

            // Height plus translationY is where the header's bottom edge sits. For example, a 300
            // px header translated up by 100 gives 200.
            int currentScroll = (int)(this.activity.topContainer.getHeight() +
                    this.activity.topContainer.getTranslationY());

            scroller.scrollTo(currentScroll);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do here
    }

    @Override
    public void onPageSelected(int position) {
        SparseArrayCompat<CollectionScroller> fragmentCache = this.activity.pagerAdapter.fragmentCache;
        // Syncing waits until fragmentCache.size() equals the activity's tabCount.
        if (fragmentCache == null ||
                fragmentCache.size() != this.activity.tabCount) {
            return;
        }

        CollectionScroller scroller = fragmentCache.get(position);

        int currentScroll = (int)(this.activity.topContainer.getHeight() +
                this.activity.topContainer.getTranslationY());

        scroller.scrollTo(currentScroll);
    }
}
