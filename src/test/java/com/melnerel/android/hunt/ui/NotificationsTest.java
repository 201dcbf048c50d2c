/*
 * Robolectric tests of the notifications screen, run after signInAlice. launch opens
 * BrowseNotificationsActivity once it has loaded, list finds its ListView, and click taps one view
 * inside a row and returns the Intent that tap started. Each test then checks the row texts or
 * where a tap leads.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.widget.ListView;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Notifications;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends AppTest {

    static BrowseNotificationsActivity launch() {
        // Signing in comes first, so the activity starts with a current user already in place.
        signInAlice();
        return startLoaded(BrowseNotificationsActivity.class, new Intent());
    }

    static ListView list(BrowseNotificationsActivity activity) {
        return list(activity, R.id.notifications_collection_view);
    }

    static Intent click(BrowseNotificationsActivity activity, int row, int view) {
        // getChildAt indexes laid-out children, so row is a position among visible rows; all four
        // rows here are laid out, as the test reads child 3.
        list(activity).getChildAt(row).findViewById(view).performClick();
        return nextStarted(activity);
    }

    @Test
    public void listsNotificationsAndRowsOpenPostCommentAndSender() {
        BrowseNotificationsActivity activity = launch();
        ListView list = list(activity);
        // Four notifications arrive, and each row reads as the sender's name followed by the
        // sentence about the post.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("[Bob Tanaka, Bob Tanaka hunted Pocket Planner]", texts(list.getChildAt(0)).toString());
        assertEquals("[Dan Okafor, Dan Okafor upvoted Trail Map]", texts(list.getChildAt(3)).toString());

        // A post notification carries only postId; the comment one in row 1 adds commentId; the
        // avatar in row 2 opens the sender's profile.
        Intent post = click(activity, 0, R.id.notification_target);
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(101, post.getIntExtra("postId", 0));
        assertFalse(post.hasExtra("commentId"));

        Intent comment = click(activity, 1, R.id.notification_target);
        assertEquals(PostDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(105, comment.getIntExtra("postId", 0));
        assertEquals(1007, comment.getIntExtra("commentId", 0));

        Intent profile = click(activity, 2, R.id.notification_user_avatar);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(3, profile.getIntExtra("userId", 0));
    }

    @Test
    public void emptyResultShowsNothingYetAndKeepsTheList() {
        BrowseNotificationsActivity activity = launch();
        Notifications empty = new Notifications();
        empty.notifications = new ArrayList<>();
        // Feeds a second, empty answer straight into a new callback bound to the shown fragment,
        // as if the server had returned no notifications.
        new NotificationsCallback((NotificationsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.notifications_fragment)).success(empty, null);
        assertTrue(texts(activity.findViewById(R.id.empty_view_holder)).contains(activity.getString(R.string.nothing_yet)));
        // The adapter still holds the four rows from the first load, so an empty answer shows the
        // empty text without clearing items already listed.
        assertEquals(4, list(activity).getAdapter().getCount());
    }
}
