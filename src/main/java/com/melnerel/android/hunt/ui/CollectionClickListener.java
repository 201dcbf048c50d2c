/*
 * Tap handler for one collection row: it keeps that row's id and collection and passes both to the
 * fragment's host callbacks.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

import com.melnerel.android.hunt.model.retrofit.Collections.Collection;

final class CollectionClickListener implements View.OnClickListener {
    final ProfileCollectionsFragment fragment;
    final int collectionId;
    final Collection collection;

    CollectionClickListener(ProfileCollectionsFragment fragment, int collectionId, Collection collection) {
        this.fragment = fragment;
        this.collectionId = collectionId;
        this.collection = collection;
    }

    @Override
    public final void onClick(View v) {
        // callbacks is read at tap time, so the tap reaches whichever activity is attached then.
        this.fragment.callbacks.onCollectionClick(this.collectionId, this.collection);
    }
}
