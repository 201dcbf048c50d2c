package com.parse;

/**
 * Stand-in for the Parse client library: called when a fetch finishes.
 */
public interface GetCallback<T extends ParseObject> {

    void done(T object, ParseException e);
}
