package com.parse;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Parse client library's user: the sign-in service is not contacted. Signing in
 * with a session token makes a new user holding that token the current user on the main thread,
 * as the real sign-in finishes later, and then hands it to the callback. Fields such as "huntId", "name" and "username" are given with put.
 */
public class ParseUser extends ParseObject {

    private static volatile ParseUser currentUser;

    private final String sessionToken;

    private ParseUser(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public static ParseUser getCurrentUser() {
        return currentUser;
    }

    public static void logOut() {
        currentUser = null;
    }

    public static void becomeInBackground(String sessionToken, final LogInCallback callback) {
        final ParseUser user = new ParseUser(sessionToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentUser = user;
                if (callback != null) {
                    callback.done(user, null);
                }
            }
        });
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Nothing to refresh here: hands this user, unchanged, to the callback on the main thread.
     */
    public <T extends ParseObject> void fetchInBackground(final GetCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callback.done((T) ParseUser.this, null);
            }
        });
    }
}
