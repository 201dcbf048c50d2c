/*
 * Click handler made for one notification row. It forwards the notification captured at
 * construction to the fragment's callbacks, which are looked up only when the click happens.
 */
package com.melnerel.android.hunt.ui;

import android.view.View;

import com.melnerel.android.hunt.model.retrofit.Notifications;

final class NotificationClickListener implements View.OnClickListener {
    final        NotificationsFragment         fragment;
    final int                                  notificationId;
    final Notifications.Notification           notification;
    final View                                 view;

    NotificationClickListener(NotificationsFragment fragment,
                              int notificationId,
                              Notifications.Notification notification,
                              View view) {
        this.fragment     = fragment;
        this.notificationId = notificationId;
        this.notification = notification;
        this.view         = view;
    }

    @Override
    public void onClick(View v) {
        // callbacks is read from the fragment at click time, not at bind time, so the current host
        // receives the notification.
        fragment.callbacks.onNotificationClick(this.notification);
    }
}
