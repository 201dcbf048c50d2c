/*
 * Handles the profile request for ProfileActivity. A returned user wrapper is unwrapped with
 * getUser() and passed to onUserLoaded, while a null body or any failure except HTTP 401 closes
 * the activity.
 */
package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.model.retrofit.Users;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ProfileCallback implements Callback<Users.User> {

    final ProfileActivity activity;

    ProfileCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Users.User userPackage, Response response) {
        if (userPackage == null) {
            activity.finish();
        } else {
            ProfileActivity.onUserLoaded(this.activity, userPackage.getUser());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The status is read only when an HTTP response exists. A 401 keeps the screen open and
        // shows the session-expired dialog.
        if (retrofitError.getResponse() != null &&
                retrofitError.getResponse().getStatus() == 401) {
            this.activity.showSessionExpiredDialog();
        } else {
            this.activity.finish();
        }
    }
}
