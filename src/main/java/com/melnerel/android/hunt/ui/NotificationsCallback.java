/*
 * Receives the Retrofit result of the notifications request and updates the fragment's views and
 * fields directly. On success it swaps the loading view for the collection, then either shows the
 * "nothing yet" message or binds a freshly built inventory. On failure it either hands a 401 to
 * the host or shows the no-connection message. The fragment's loading flag decides whether the
 * list's scroll state is carried across the rebuild.
 */
package com.melnerel.android.hunt.ui;

import android.os.Parcelable;
import android.view.View;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Notifications;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the notifications request. Both outcomes do nothing to the views unless fragment.isAdded()
 * returns true.
 */
final class NotificationsCallback implements Callback<Notifications> {
    final NotificationsFragment fragment;

    NotificationsCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Notifications notifications, Response response) {
        if (this.fragment.isAdded()) {
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.collectionView.setVisibility(View.VISIBLE);

            // An empty result stops here: fragment.notifications keeps its previous value and the
            // collection adapter is not reset.
            if (notifications.getNotifications().size() == 0) {
                NotificationsFragment.showError(this.fragment, R.string.nothing_yet,
                        this.fragment.emptyViewHolder);
            } else {
                this.fragment.notifications = notifications;

                Parcelable state = null;
                CollectionInventory inventory = NotificationsFragment.buildInventory(this.fragment);
                // When not loading, the scroll position is saved before the adapter and inventory
                // are replaced, and it is restored afterwards, so a refresh keeps the user's
                // place. While loading, state stays null and nothing is restored.
                if (!this.fragment.loading) {
                    state = this.fragment.collectionView.onSaveInstanceState();
                }

                this.fragment.collectionView
                        .setCollectionAdapter(this.fragment);
                this.fragment.collectionView.updateInventory(inventory,
                        this.fragment.loading);

                if (state != null)
                    this.fragment.collectionView.onRestoreInstanceState(state);

                // resetLoading runs after updateInventory, which still takes the old loading value
                // as its second argument.
                NotificationsFragment.resetLoading(this.fragment);

                // This branch runs only for a non-empty list, so this always hides the empty view.
                this.fragment.emptyViewHolder.setVisibility(
                        this.fragment.notifications.getNotifications().size() == 0
                                ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (this.fragment.isAdded()) {
            // getResponse is null when no HTTP reply arrived, for example on a network error. The
            // null check therefore has to come before the status is read.
            if (retrofitError.getResponse() != null &&
                    retrofitError.getResponse().getStatus() == 401) {
                // A 401 goes straight to the host and skips the view changes in the other branch.
                this.fragment.callbacks.onUnauthorized();
            } else {
                NotificationsFragment.showError(this.fragment, R.string.error_message_no_connection,
                        this.fragment.emptyViewHolder);
                this.fragment.loadingView.setVisibility(View.GONE);
                this.fragment.collectionView.setVisibility(View.VISIBLE);
            }
        }
    }
}
