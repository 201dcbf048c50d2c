package com.melnerel.android.hunt.ui;

import android.widget.AbsListView;

/**
 * Activities hosting VotesFragment must implement this, or onAttach throws.
 */
public interface VotesFragmentCallbacks {
    void navigateTo(int i);

    void onScrolled(AbsListView absListView, int i);

    void isSeparator(int i);
}
