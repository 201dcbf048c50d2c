/*
 * Host-side contract for the notifications screen: open a user, open a notification, and react to
 * an HTTP 401 reply.
 */
package com.melnerel.android.hunt.ui;

import com.melnerel.android.hunt.model.retrofit.Notifications;

public interface NotificationsActionListener {
    void navigateTo(int userId);
    void onNotificationClick(Notifications.Notification notification);
    void onUnauthorized();
}
