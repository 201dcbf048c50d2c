package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

/**
 * Activities hosting UsersFragment must implement this, or onAttach throws.
 */
public interface UsersCallbacks {
    void navigateTo(int userId);

    void onScrolled(AbsListView view, int position);
}
