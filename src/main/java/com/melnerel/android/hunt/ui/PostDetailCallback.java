/*
 * Handles the single-post request for the detail activity. A result is unwrapped with getPost()
 * and bound to the activity, while a null body or any failure other than 401 closes the activity.
 */
package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.model.retrofit.Posts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PostDetailCallback implements Callback<Posts.Post> {
    final PostDetailActivity activity;

    PostDetailCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Posts.Post post, Response response) {
        if (post == null) {
            activity.finish();
        } else {
            PostDetailActivity.bindPost(this.activity, post.getPost());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The status is checked only when a response exists. A 401 opens the session-expired
        // dialog instead of finishing, so the screen stays open.
        if (retrofitError.getResponse() != null &&
                retrofitError.getResponse().getStatus() == 401) {
            this.activity.showSessionExpiredDialog();
        } else {
            this.activity.finish();
        }
    }
}
