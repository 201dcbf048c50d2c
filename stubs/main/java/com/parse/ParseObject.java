package com.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Parse client library: a plain in-memory map of fields. Nothing is stored
 * remotely. An unknown key reads as 0 or null.
 */
public class ParseObject {

    private final Map<String, Object> values = new HashMap<>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
