package com.parse;

/**
 * Stand-in for the Parse client library: called when signing in with a session token finishes.
 */
public interface LogInCallback {

    void done(ParseUser user, ParseException e);
}
