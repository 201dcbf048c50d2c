package com.melnerel.android.hunt.util;

import android.util.SparseArray;

public final class SparseArrayUtils {
    private SparseArrayUtils() {
    }

    /**
     * A shallow copy: keys are the same and values are the same objects. A null source gives an
     * empty array.
     */
    public static <T> SparseArray<T> copy(SparseArray<T> source) {
        if (source == null) {
            return new SparseArray<>();
        }
        int size = source.size();
        SparseArray<T> result = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            result.append(source.keyAt(i), source.valueAt(i));
        }
        return result;
    }
}
