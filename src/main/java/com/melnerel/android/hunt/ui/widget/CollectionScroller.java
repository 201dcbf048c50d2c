package com.melnerel.android.hunt.ui.widget;

/**
 * A pager page whose list can be brought in line with the shared header above the pager.
 */
public interface CollectionScroller {
    /**
     * offset is the distance in pixels from the top of the page to the first row below the
     * page's header spacer.
     */
    void scrollTo(int offset);
}
