/*
 * Describes one section of a collection list: its key, title, column count, item count, offset,
 * collapsed flag, and per-item data and types keyed by item index. Columns default to 1, and
 * setColumns clamps anything below 1 to 1 and returns the section for chaining. The copy
 * constructor copies the scalar fields and takes both sparse arrays through SparseArrayUtils.copy.
 */
package com.melnerel.android.hunt.ui.widget;

import android.util.SparseArray;

import com.melnerel.android.hunt.util.SparseArrayUtils;

public final class CollectionSection implements Cloneable {
    public boolean collapsed;
    int key;
    public String title;
    public int offset;
    int columns;
    public int itemCount;
    public SparseArray<Object> itemData;
    SparseArray<Integer> itemTypes;

    public CollectionSection(int key) {
        this.title = "";
        this.columns = 1;
        this.itemData = new SparseArray<>();
        this.itemTypes = new SparseArray<>();
        this.key = key;
    }

    public CollectionSection(CollectionSection collectionSection) {
        this.key = collectionSection.key;
        this.collapsed = collectionSection.collapsed;
        this.offset = collectionSection.offset;
        this.columns = collectionSection.columns;
        this.itemCount = collectionSection.itemCount;
        this.title = collectionSection.title;
        this.itemData = SparseArrayUtils.copy(collectionSection.itemData);
        this.itemTypes = SparseArrayUtils.copy(collectionSection.itemTypes);
    }

    public final CollectionSection setColumns(int columns) {
        int correctedColumns = (columns <= 1) ? 1 : columns;
        this.columns = correctedColumns;
        return this;
    }
}
