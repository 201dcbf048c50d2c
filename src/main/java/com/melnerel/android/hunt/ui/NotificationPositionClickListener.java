package com.melnerel.android.hunt.ui;

import android.view.View;

/**
 * Click handler that asks the fragment's callbacks to navigate to the user fixed when the listener
 * was made.
 */
final class NotificationPositionClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;
    final int userId;

    NotificationPositionClickListener(NotificationsFragment fragment,
                                      int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        fragment.callbacks.navigateTo(this.userId);
    }
}
