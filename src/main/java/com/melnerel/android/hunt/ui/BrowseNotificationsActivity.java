/*
 * Hosts the notifications screen inside the navigation drawer shell and routes taps from the
 * embedded NotificationsFragment. A notification of type post or comment opens PostDetailActivity
 * for the referenced post. A profile tap opens ProfileActivity, and an authorization failure shows
 * the session-expired dialog. Layout, auto-hide toolbar and top clearance are handled as on the
 * other drawer screens.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Notifications;
import com.melnerel.android.hunt.ui.widget.CollectionView;

public class BrowseNotificationsActivity extends NavDrawerActivity implements NotificationsActionListener {

    public static final String TAG = BrowseNotificationsActivity.class.getSimpleName();

    @Override
    protected final int getSelectedNavItem() {
        // Drawer position of this screen.
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the base class finished the activity during onCreate, setup is skipped.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_browse_notifications);

        Analytics.trackScreen("Notifications");

        overridePendingTransition(0,0);

        addAutoHideView(findViewById(R.id.toolbar_actionbar));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        CollectionView collectionView = (CollectionView) findViewById(R.id.notifications_collection_view);
        if (collectionView != null) {
            enableAutoHide(collectionView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearance is reapplied on every resume; the fragment and its list may each be null.
        NotificationsFragment notificationsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentById(R.id.notifications_fragment);
        if (notificationsFragment != null) {
            int contentTopClearance = UiUtils.getContentTopClearance(this);
            if (notificationsFragment.collectionView != null) {
                notificationsFragment.collectionView.setContentTopClearance(contentTopClearance);
            }
        }
    }

    @Override
    public final void onUnauthorized() {
        showSessionExpiredDialog();
    }

    @Override
    public final void navigateTo(int userId) {
        Analytics.trackEvent("Notifications", "Select profile", String.valueOf(userId));
        Intent i = new Intent(this, ProfileActivity.class);
        i.putExtra("userId", userId);
        startActivity(i);
    }

    @Override
    public final void onNotificationClick(Notifications.Notification notification) {

        Notifications.Notification.Reference reference;

        // Matching is case-insensitive, so "Post" and "POST" both open the post. Any other type
        // falls through the switch and the tap does nothing.
        switch (notification.getType().toLowerCase()) {
            case "post":
                reference = notification.getReference();
                int postId = reference.getId();
                Analytics.trackEvent("Notifications", "Select product", String.valueOf(postId));
                Intent i = new Intent(this, PostDetailActivity.class);
                i.putExtra("postId", postId);
                startActivity(i);
                break;
            // For a comment, the reference id is the comment and post_id is its post, and the
            // event is logged under the post id. Example: reference id 7 and post_id 42 put
            // commentId 7 and postId 42 on the intent.
            case "comment":
                reference = notification.getReference();
                int commentId = reference.getId();
                int commentPostId = reference.getPost_id();
                Analytics.trackEvent("Notifications", "Select product", String.valueOf(commentPostId));
                // i was declared in the post case; switch cases share one scope, so it is reused
                // here and assigned before use.
                i = new Intent(this, PostDetailActivity.class);
                i.putExtra("commentId", commentId);
                i.putExtra("postId", commentPostId);
                startActivity(i);
                break;
        }

    }

}
