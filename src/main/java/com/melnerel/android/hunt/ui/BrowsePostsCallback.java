package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Posts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the posts of one day for the products page. A 401 shows the session-expired dialog; any
 * other failure, including no response at all, shows the no-connection error. Either result
 * other than a 401 then replaces the loading view with the content.
 */
final class BrowsePostsCallback implements Callback<Posts> {
    final BrowsePostsActivity activity;

    BrowsePostsCallback(BrowsePostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Posts posts, Response response) {
        this.activity.showPosts(posts);
        this.activity.showContent();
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
