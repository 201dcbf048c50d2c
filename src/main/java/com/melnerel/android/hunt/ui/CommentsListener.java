/*
 * Callbacks that the comments list sends to its host activity.
 */
package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

public interface CommentsListener {
    void navigateTo(int userId);

    void onScrolled(AbsListView absListView, int position);
}
