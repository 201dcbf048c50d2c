/*
 * Turns a CollectionInventory into a flat list of rows and shows them through an inner
 * BaseAdapter. refresh walks the sections in order. For a collapsed section it adds a header row
 * when the adapter gives a header view, then one row per columns-wide group of items. refresh runs
 * on every adapter or inventory change and reuses a single RowAdapter. getView makes or recycles a
 * header view, a single item view, or a horizontal LinearLayout of equal-width cells. It tags each
 * view with a RowTag, so only a view of the same kind, section and column count is reused.
 */
package com.melnerel.android.hunt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A list that shows a CollectionInventory: for each section an optional header row, then its
 * items in rows of the section's column count. Views come from the CollectionAdapter. Header
 * views added with addHeaderView stay above all of these rows.
 */
public class CollectionView extends ListView {
    /**
     * View type ids returned by getItemViewType; they must stay between 0 and getViewTypeCount
     * minus 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEMS = 1;

    private CollectionAdapter collectionAdapter;
    private CollectionInventory inventory = new CollectionInventory();
    /**
     * Flat row list that refresh rebuilds and RowAdapter reads by list position.
     */
    private final ArrayList<Row> rows = new ArrayList<>();
    /**
     * Created on the first refresh and set as the list's adapter; later refreshes only notify it.
     */
    private RowAdapter rowAdapter;

    public CollectionView(Context context) {
        super(context);
    }

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rows are built only once an adapter is set; until then refresh leaves the list empty.
     */
    public void setCollectionAdapter(CollectionAdapter adapter) {
        this.collectionAdapter = adapter;
        refresh();
    }

    /**
     * Replaces every row with those of the given inventory. The sections are shared, not copied.
     * animate is accepted for the callers' sake; rows change without animation.
     */
    public void updateInventory(CollectionInventory inventory, boolean animate) {
        this.inventory = new CollectionInventory(inventory);
        refresh();
    }

    /**
     * Top padding so the first row starts below the toolbar. Content still scrolls under it.
     */
    public void setContentTopClearance(int clearance) {
        // With padding clipping turned off, rows scroll into the padding area instead of being cut
        // at its edge.
        setClipToPadding(false);
        // The padding is reset only when it changes, so repeated calls do not request a new
        // layout.
        if (getPaddingTop() != clearance) {
            setPadding(getPaddingLeft(), clearance, getPaddingRight(), getPaddingBottom());
        }
    }

    private void refresh() {
        this.rows.clear();
        if (this.collectionAdapter != null) {
            for (CollectionSection section : this.inventory.groups) {
                if (section.collapsed) {
                    // Asked once here, since a null view means the section has no header row.
                    View header = this.collectionAdapter.createHeaderView(getContext(), this);
                    if (header != null) {
                        this.rows.add(new Row(section, -1, header));
                    }
                }
                // Ceiling division: 5 items in 2 columns give (5 + 1) / 2 = 3 rows, and 0 items
                // give no rows.
                int rowCount = (section.itemCount + section.columns - 1) / section.columns;
                for (int r = 0; r < rowCount; r++) {
                    this.rows.add(new Row(section, r, null));
                }
            }
        }
        // Rows change in place, so a single adapter serves every refresh.
        if (this.rowAdapter == null) {
            this.rowAdapter = new RowAdapter();
            setAdapter(this.rowAdapter);
        } else {
            this.rowAdapter.notifyDataSetChanged();
        }
    }

    private View getHeaderRow(Row row, View convertView, ViewGroup parent) {
        // Header tags carry 0 as their column count and type TYPE_HEADER, so they never match an
        // item row's tag.
        RowTag tag = new RowTag(TYPE_HEADER, row.section.key, 0);
        View view;
        if (tag.matches(convertView)) {
            view = convertView;
        } else if (row.header != null) {
            // The view made while counting rows is used once, for the row's first display.
            view = row.header;
            row.header = null;
        } else {
            view = this.collectionAdapter.createHeaderView(getContext(), parent);
            if (view == null) {
                // An empty View stands in when the adapter returns null here, because getView has
                // to return a view.
                view = new View(getContext());
            }
        }
        view.setTag(tag);
        this.collectionAdapter.bindHeaderView(view, row.section.title);
        return view;
    }

    private View getItemRow(Row row, View convertView, ViewGroup parent) {
        CollectionSection section = row.section;
        int columns = section.columns;
        RowTag tag = new RowTag(TYPE_ITEMS, section.key, columns);
        Context context = getContext();
        // With one column, the adapter's item view is the row itself, with no wrapping layout.
        if (columns <= 1) {
            View cell = tag.matches(convertView) ? convertView
                    : this.collectionAdapter.createItemView(context, section.key, parent);
            cell.setTag(tag);
            bindCell(cell, section, row.index);
            return cell;
        }
        LinearLayout rowView;
        if (tag.matches(convertView)) {
            rowView = (LinearLayout) convertView;
        } else {
            rowView = new LinearLayout(context);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            rowView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            rowView.setTag(tag);
        }
        for (int c = 0; c < columns; c++) {
            // Example: row 2 of a 3-column section holding 7 items covers indices 6, 7 and 8;
            // index 6 is bound, and 7 and 8 become PlaceholderView cells.
            int indexInSection = row.index * columns + c;
            View child = c < rowView.getChildCount() ? rowView.getChildAt(c) : null;
            if (indexInSection < section.itemCount) {
                // A placeholder left in this slot by an earlier, shorter row is swapped for a real
                // item view.
                if (child == null || child instanceof PlaceholderView) {
                    child = replaceCell(rowView, c,
                            this.collectionAdapter.createItemView(context, section.key, rowView));
                }
                bindCell(child, section, indexInSection);
            } else if (!(child instanceof PlaceholderView)) {
                // Fills the short last row so the real cells keep their widths.
                replaceCell(rowView, c, new PlaceholderView(context));
            }
        }
        return rowView;
    }

    /**
     * Puts the cell at the given column, replacing what was there, with width 0 and weight 1 so
     * all cells in the row share its width equally; the cell's own height is kept when it already
     * has layout params.
     */
    private static View replaceCell(LinearLayout rowView, int column, View cell) {
        if (column < rowView.getChildCount()) {
            rowView.removeViewAt(column);
        }
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        int height = params != null ? params.height : LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams cellParams = params instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) params : new LinearLayout.LayoutParams(0, height);
        cellParams.width = 0;
        cellParams.weight = 1f;
        rowView.addView(cell, column, cellParams);
        return cell;
    }

    private void bindCell(View cell, CollectionSection section, int indexInSection) {
        this.collectionAdapter.bindItemView(cell, section.key, indexInSection,
                section.offset + indexInSection, section.itemData.get(indexInSection));
    }

    /**
     * A header row when index is -1, otherwise item row number index of the section.
     */
    private static final class Row {
        final CollectionSection section;
        final int index;
        /**
         * Header view made during refresh, waiting for its first display; it is cleared once used.
         */
        View header;

        Row(CollectionSection section, int index, View header) {
            this.section = section;
            this.index = index;
            this.header = header;
        }
    }

    private static final class RowTag {
        final int type;
        final int key;
        final int columns;

        RowTag(int type, int key, int columns) {
            this.type = type;
            this.key = key;
            this.columns = columns;
        }

        /**
         * All three fields must match, so a row never reuses a view laid out for another section
         * or column count.
         */
        boolean matches(View view) {
            if (view == null || !(view.getTag() instanceof RowTag)) {
                return false;
            }
            RowTag other = (RowTag) view.getTag();
            return other.type == this.type && other.key == this.key
                    && other.columns == this.columns;
        }
    }

    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they shift whenever refresh changes the rows before them.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Header rows and item rows are recycled separately; item rows of different sections
            // share a type, which is why RowTag is still checked.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // An index of -1 marks a header row, so any negative index counts as a header.
            return rows.get(position).index < 0 ? TYPE_HEADER : TYPE_ITEMS;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            return row.index < 0 ? getHeaderRow(row, convertView, parent)
                    : getItemRow(row, convertView, parent);
        }
    }
}
