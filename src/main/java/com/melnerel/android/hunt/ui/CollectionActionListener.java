package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.model.retrofit.Collections;

/**
 * Implemented by the host to receive collection taps and 401 responses.
 */
public interface CollectionActionListener {
    void onUnauthorized();

    void onCollectionClick(int collectionId, Collections.Collection collection);
}
