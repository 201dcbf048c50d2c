/*
 * Builds one bold, upper-case title tab per page of a ViewPager's adapter and keeps the selection,
 * the underline and the scroll position in step with the pager. setViewPager registers the inner
 * PageListener. That listener moves the underline and scrolls the strip as pages slide, restyles
 * the tabs when a page is selected and tracks the drag state, then passes each event on. Tapping a
 * tab sets the pager's current item, and the change comes back through the same listener. TabStrip
 * draws dividers and the underline from the position and offset fields that the layout writes into
 * it.
 */
package com.melnerel.android.hunt.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles for a ViewPager. The only child is a horizontal LinearLayout holding one
 * TextView per page, in page order. The selected tab is underlined and its text drawn in the
 * indicator colour. Page events reach the listener given to setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip tabStrip;
    private final PageListener pageListener = new PageListener();
    /**
     * Pixels of the previous tab left in view when scrolling to a tab past the first; set to 24dp.
     */
    private final int titleOffset;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Colours are picked by tab index modulo array length, so a single colour serves every tab.
     */
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};
    /**
     * Last drag state reported by the pager, read by onPageSelected.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Text colours for unselected tabs, taken from the first tab before any restyling.
     */
    private ColorStateList tabTextColors;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least this view's width, so weighted tabs spread
        // across a short row.
        setFillViewport(true);
        this.titleOffset = dp(24);
        this.tabStrip = new TabStrip(context);
        addView(this.tabStrip,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the tabs and detaches from the current pager, ready for setViewPager.
     */
    public void prepareTabs() {
        // Detaching first stops events from the old pager from reaching a strip whose tabs are
        // being rebuilt.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pageListener);
            this.viewPager = null;
        }
        this.tabStrip.removeAllViews();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // An empty argument keeps the current colours; the array is cloned, so later edits by the
        // caller have no effect.
        this.indicatorColors = colors.length > 0 ? colors.clone() : this.indicatorColors;
        // With no pager, tab 0 is styled as the selected one.
        updateSelection(this.viewPager != null ? this.viewPager.getCurrentItem() : 0);
    }

    public void setDividerColors(int... colors) {
        this.dividerColors = colors.length > 0 ? colors.clone() : this.dividerColors;
        this.tabStrip.invalidate();
    }

    /**
     * Receives every page event of the pager, after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        prepareTabs();
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(this.pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setSingleLine();
            tab.setPadding(dp(16), dp(16), dp(16), dp(16));
            tab.setOnClickListener(new TabClickListener(i));
            // wrap_content width with weight 1 gives each tab its text width plus an equal share
            // of the spare space.
            this.tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Read from the first tab before updateSelection recolours any tab, so these are the
        // default colours; with no tabs it stays null.
        this.tabTextColors = count > 0
                ? ((TextView) this.tabStrip.getChildAt(0)).getTextColors() : null;
        updateSelection(pager.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            // Brings the pager's current tab into view whenever the layout is attached to a
            // window.
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    private void updateSelection(int position) {
        this.tabStrip.position = position;
        this.tabStrip.positionOffset = 0f;
        // Example: with three colours, position 4 takes indicatorColors[1]; a negative position is
        // treated as 0.
        int color = this.indicatorColors[Math.max(position, 0) % this.indicatorColors.length];
        for (int i = 0; i < this.tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) this.tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                tab.setTextColor(color);
            } else if (this.tabTextColors != null) {
                tab.setTextColor(this.tabTextColors);
            }
        }
        this.tabStrip.invalidate();
    }

    private void scrollToTab(int position, int offsetPixels) {
        View tab = this.tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: tab 2 with its left edge at 300 px, no offset and a titleOffset of 36 px gives
        // a scroll to x 264.
        int target = tab.getLeft() + offsetPixels;
        // Past the first tab, part of the previous tab stays in view.
        if (position > 0 || offsetPixels > 0) {
            target -= this.titleOffset;
        }
        scrollTo(target, 0);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 24dp at density 1.5 is 36 + 0.5, truncated to 36.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private final class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (viewPager != null) {
                // When the page changes, PageListener.onPageSelected restyles the tabs.
                viewPager.setCurrentItem(this.position);
            }
        }
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Events for a page without a tab are still passed on but leave the strip unchanged.
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                tabStrip.position = position;
                tabStrip.positionOffset = positionOffset;
                tabStrip.invalidate();
                // The strip scrolls by the same fraction of the current tab's width, so it follows
                // the swipe.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            // While the pager is dragging or settling, onPageScrolled already moves the strip, so
            // this scroll happens only when the pager is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Draws the dividers between tabs and the bar under the selected one, sliding it while the
     * pager scrolls.
     */
    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        int position;
        float positionOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; clearing willNotDraw makes this strip's onDraw
            // run.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = getChildCount();
            if (count == 0) {
                return;
            }
            int height = getHeight();
            // One divider follows every tab except the last; each is 1dp wide and runs from a
            // quarter to three quarters of the strip height.
            for (int i = 0; i < count - 1; i++) {
                View tab = getChildAt(i);
                this.paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dp(1),
                        height * 3 / 4f, this.paint);
            }
            // Clamping the position means an out-of-range value still draws the bar under an
            // existing tab.
            int selected = Math.min(Math.max(this.position, 0), count - 1);
            View tab = getChildAt(selected);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (this.positionOffset > 0f && selected < count - 1) {
                View next = getChildAt(selected + 1);
                // Example: selected tab spanning 0 to 100, next tab 100 to 250, offset 0.5 gives a
                // bar from 50 to 175.
                left += this.positionOffset * (next.getLeft() - left);
                right += this.positionOffset * (next.getRight() - right);
            }
            this.paint.setColor(indicatorColors[selected % indicatorColors.length]);
            // The bar is 3dp tall and runs along the strip's bottom edge.
            canvas.drawRect(left, height - dp(3), right, height, this.paint);
        }
    }
}
