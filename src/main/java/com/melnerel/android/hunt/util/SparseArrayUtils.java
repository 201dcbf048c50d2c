package com.melnerel.android.hunt.util;

import android.util.SparseArray;

public final class SparseArrayUtils {

    private SparseArrayUtils() {
    }

    // a new array with the same keys and the same value objects
    public static <T> SparseArray<T> copy(SparseArray<T> source) {
        return source.clone();
    }
}
