package com.parse;

/**
 * Stand-in for the Parse client library: the error a Parse callback receives. The stand-in never
 * fails, so callbacks always get null.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
