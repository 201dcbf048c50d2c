package com.melnerel.android.hunt.ui;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Once signing in with the session token succeeds, builds the nav drawer again for the signed-in
 * user: the account view and the Activity and Logout items. A failed sign-in changes nothing.
 */
final class LoginCallback implements LogInCallback {
    final BrowsePostsActivity activity;

    LoginCallback(BrowsePostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        if (user != null && e == null) {
            this.activity.setupNavDrawer();
        }
    }
}
