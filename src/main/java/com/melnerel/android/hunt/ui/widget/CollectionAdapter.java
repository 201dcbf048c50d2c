package com.melnerel.android.hunt.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies and binds the views a CollectionView shows. Header calls are made only for sections
 * whose collapsed flag is set.
 */
public interface CollectionAdapter {
    /**
     * Returning null means the section gets no header row at all.
     */
    View createHeaderView(Context context, ViewGroup parent);

    void bindHeaderView(View view, String title);

    View createItemView(Context context, int sectionKey, ViewGroup parent);

    /**
     * dataIndex is the section's offset plus indexInSection, and itemData is the section's
     * itemData entry at indexInSection, which may be null.
     */
    void bindItemView(View view, int sectionKey, int indexInSection, int dataIndex,
            Object itemData);
}
