package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.model.retrofit.Posts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads one collection and shows its posts. The body is a wrapper whose getCollection() is the
 * collection; a null body closes the screen. A 401 shows the
 * session-expired dialog; any other failure shows the no-connection error and then the content.
 */
final class CollectionDetailCallback implements Callback<Collections.Collection> {
    final CollectionDetailActivity activity;

    CollectionDetailCallback(CollectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Collections.Collection body, Response response) {
        if (body == null) {
            this.activity.finish();
        } else {
            // The body is a wrapper, and getCollection() yields the collection that is shown.
            this.activity.showPosts(new Posts(body.getCollection().getPosts()));
            this.activity.showContent();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (retrofitError.getResponse() != null &&
                retrofitError.getResponse().getStatus() == 401) {
            this.activity.showSessionExpiredDialog();
        } else {
            this.activity.showError(
                    this.activity.getString(R.string.error_message_no_connection));
            this.activity.showContent();
        }
    }
}
