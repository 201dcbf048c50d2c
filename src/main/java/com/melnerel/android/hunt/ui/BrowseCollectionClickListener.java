package com.melnerel.android.hunt.ui;

import android.view.View;

import com.melnerel.android.hunt.model.retrofit.Collections;

/**
 * Forwards a tap on a collection to the fragment's listener, with the id and collection captured
 * when the item was bound.
 */
final class BrowseCollectionClickListener implements View.OnClickListener {
    final CollectionsFragment fragment;
    final int collectionId;
    final Collections.Collection collection;
    final View view;

    BrowseCollectionClickListener(CollectionsFragment fragment, int collectionId, Collections.Collection collection, View view) {
        this.fragment = fragment;
        this.collectionId = collectionId;
        this.collection = collection;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.listener.onCollectionClick(this.collectionId, this.collection);
    }
}
