/*
 * Handles the result of a collections request by writing directly into CollectionsFragment's views
 * and fields, and does nothing once the fragment is no longer added. A non-empty result is stored
 * and shown through a newly prepared inventory. An empty one shows the no-data message. A failure
 * shows the no-connection message unless the server answered 401, which goes to the listener
 * instead.
 */
package com.melnerel.android.hunt.ui;

import android.os.Parcelable;
import android.view.View;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CollectionsCallback implements Callback<Collections> {
    final CollectionsFragment fragment;

    CollectionsCallback(CollectionsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void success(Collections collections, Response response) {
        CollectionsFragment collectionsFragment = this.fragment;
        if (collectionsFragment.isAdded()) {
            collectionsFragment.loadingView.setVisibility(View.GONE);
            collectionsFragment.collectionView.setVisibility(View.VISIBLE);
            if (collections.getCollections().size() == 0) {
                collectionsFragment.showErrorView(R.string.error_message_no_data, collectionsFragment.emptyViewHolder);
            } else {
                collectionsFragment.collections = collections;
                Parcelable parcelable = null;
                CollectionInventory loadedInventory = collectionsFragment.prepareInventory();
                // The list state is saved only on a reload. On the first load loadingInProgress is
                // still true, so nothing is saved or restored and the list starts at the top.
                if (!collectionsFragment.loadingInProgress) {
                    parcelable = collectionsFragment.collectionView.onSaveInstanceState();
                }
                collectionsFragment.collectionView.setCollectionAdapter(collectionsFragment);
                collectionsFragment.collectionView.updateInventory(loadedInventory, collectionsFragment.loadingInProgress);
                if (parcelable != null) {
                    collectionsFragment.collectionView.onRestoreInstanceState(parcelable);
                }
                // This is cleared only after a non-empty result, so every later success counts as
                // a reload that keeps the scroll position.
                collectionsFragment.loadingInProgress = false;
            }
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        CollectionsFragment collectionsFragment = this.fragment;
        if (collectionsFragment.isAdded()) {
            // A null response means no HTTP answer arrived, so it is treated like any status other
            // than 401.
            if (retrofitError.getResponse() == null || retrofitError.getResponse().getStatus() != 401) {
                collectionsFragment.showErrorView(R.string.error_message_no_connection, collectionsFragment.emptyViewHolder);
                collectionsFragment.loadingView.setVisibility(View.GONE);
                collectionsFragment.collectionView.setVisibility(View.VISIBLE);
                return;
            }
            // On 401 the loading view is left as it is.
            collectionsFragment.listener.onUnauthorized();
        }
    }
}
