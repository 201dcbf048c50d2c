package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

import com.melnerel.android.hunt.model.retrofit.Collections.Collection;

/**
 * Activities hosting ProfileCollectionsFragment must implement this, or onAttach throws.
 */
public interface CollectionsFragmentCallbacks {
    void onCollectionClick(int collectionId, Collection collection);

    void onScrolled(AbsListView absListView, int position);
}
