package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Click handler that asks the fragment's callbacks to navigate to the position fixed when the
 * listener was made.
 */
final class NotificationPositionClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;
    final int position;

    NotificationPositionClickListener(NotificationsFragment fragment,
                                      int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.callbacks.navigateTo(this.position);
    }
}
