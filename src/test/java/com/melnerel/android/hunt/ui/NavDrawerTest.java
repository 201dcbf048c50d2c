/*
 * Checks the navigation drawer shared by the browsing screens. It covers the account header and
 * items for signed-in and signed-out users, the first-run opening and Back handling, and toolbar
 * auto-hide as content scrolls. It also covers sign-in through the browser or a deep link, logout,
 * an expired session, and the Mixpanel events a screen records. Each test starts signed out and
 * signs in through AppTest's helpers. Started screens are compared by class name, or by data URI
 * when the intent goes to the browser, and Mixpanel events are read back from its local database.
 */
package com.melnerel.android.hunt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.PrefUtils;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NavDrawerTest extends AppTest {

    /**
     * Collects only visible texts, so hidden items and children without text are left out.
     */
    static List<String> items(NavDrawerActivity activity) {
        return texts(activity.findViewById(R.id.navdrawer_items_list));
    }

    static View item(NavDrawerActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.navdrawer_items_list)).getChildAt(index);
    }

    /**
     * An intent with no component goes to the browser and is identified by its data URI.
     */
    static String launched(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
    }

    @Test
    public void drawerShowsAccountAndItemsStylesTheSelectionOpensOnFirstRunAndBackClosesIt() {
        signInAlice();
        BrowsePostsActivity activity = BrowsePostsTest.launch();
        // On the first run the drawer starts open, and the run is then marked done.
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("[Alice Moreau, @alicem]", texts(activity.findViewById(R.id.account_view)).toString());
        // Signed in, the drawer adds Activity and Logout to the two items a signed-out user sees.
        assertEquals("[Products, Collections, Activity, Logout]", items(activity).toString());
        int selected = activity.getResources().getColor(R.color.navdrawer_text_color_selected);
        int plain = activity.getResources().getColor(R.color.navdrawer_text_color);
        // Item 0, the current screen's item, uses the selected colour, and the others use the
        // plain one.
        assertEquals(selected, ((TextView) item(activity, 0).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(plain, ((TextView) item(activity, 1).findViewById(R.id.title)).getCurrentTextColor());

        assertTrue(PrefUtils.isFirstRunDone(activity));
        // Back with the drawer open closes the drawer instead of leaving. Once it is closed
        // without animation, Back finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.account_view).performClick();
        Intent profile = nextStarted(activity);
        // Alice's huntId, 1, is the user id passed to the profile.
        assertEquals(1, profile.getIntExtra("userId", 0));
        item(activity, 1).performClick();
        // The clock is advanced 300 ms before the started screen is checked.
        idle(300);
        assertEquals(BrowseCollectionsActivity.class.getName(), launched(nextStarted(activity)));
    }

    @Test
    public void toolbarHidesWhileTheListScrollsDownAndShowsOnTheWayBack() {
        BrowsePostsActivity activity = BrowsePostsTest.launch();
        ListView list = BrowsePostsTest.list(activity);
        View toolbar = activity.getToolbar();
        // Laid out only 200 pixels tall, the list can be scrolled by 350 pixels.
        list.layout(0, 0, 480, 200);
        list.scrollListBy(350);
        idle(400);
        assertEquals(0f, toolbar.getAlpha(), 0f);
        int s = activity.autoHideSensitivity;
        // The upward turn restarts the accumulator at -s+1, one short of s, so the toolbar stays
        // hidden. The next -1 brings it to -s and shows the toolbar.
        NavDrawerActivity.onContentScrolled(activity, 1000, -s + 1);
        idle(400);
        assertEquals(0f, toolbar.getAlpha(), 0f);
        NavDrawerActivity.onContentScrolled(activity, 1000, -1);
        idle(400);
        assertEquals(1f, toolbar.getAlpha(), 0f);
    }

    @Test
    public void autoHideClampsEachDeltaRestartsOnTurnsAndShowsNearTheTop() {
        BrowsePostsActivity activity = BrowsePostsTest.launch();
        int s = activity.autoHideSensitivity;
        View toolbar = activity.getToolbar();
        // Traced: +3s is clamped to +s. Then -1 turns direction and restarts at -1, and -3s is
        // clamped to -s and added, giving -1-s. Finally +2 turns again and hides the toolbar.
        NavDrawerActivity.onContentScrolled(activity, 1000, 3 * s);
        assertEquals(s, activity.scrollAccumulator);
        NavDrawerActivity.onContentScrolled(activity, 1000, -1);
        assertEquals(-1, activity.scrollAccumulator);
        NavDrawerActivity.onContentScrolled(activity, 1000, -3 * s);
        assertEquals(-1 - s, activity.scrollAccumulator);
        NavDrawerActivity.onContentScrolled(activity, 1000, 2);
        idle(400);
        assertEquals(0f, toolbar.getAlpha(), 0f);
        // With y one under autoHideMinY, even a downward delta shows the toolbar.
        NavDrawerActivity.onContentScrolled(activity, activity.autoHideMinY - 1, 2);
        idle(400);
        assertEquals(1f, toolbar.getAlpha(), 0f);
    }

    @Test
    public void signInOpensTheBrowser() {
        BrowsePostsActivity activity = BrowsePostsTest.launch();
        // Signed out, the drawer's first text is the sign-in prompt, and only two items are
        // listed.
        assertEquals("[Sign in]", texts(activity.findViewById(R.id.navdrawer)).subList(0, 1).toString());
        assertEquals("[Products, Collections]", items(activity).toString());
        activity.findViewById(R.id.account_login).performClick();
        // Sign-in opens the OAuth request URL in the browser and finishes the screen.
        assertEquals("http://service.example/api/v1/oauth/request", launched(nextStarted(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSignInDeepLinkSignsIn() {
        // A view intent that carries the session token in its query signs the user in while the
        // screen starts.
        BrowsePostsActivity signedIn = start(BrowsePostsActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("huntapp://login?session-token=" + ALICE_TOKEN)));
        // Waits until the drawer lists Logout, which shows the signed-in item set.
        waitFor(() -> items(signedIn).contains("Logout"));
        assertEquals(ALICE_TOKEN, ParseUser.getCurrentUser().getSessionToken());
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.account_view).getVisibility());
    }

    @Test
    public void logoutSignsOutAndBrowsesProducts() {
        signInAlice();
        BrowseCollectionsActivity activity = start(BrowseCollectionsActivity.class, new Intent());
        // Logout is child 4 although it is the fourth text, so at least one earlier child adds no
        // visible text.
        item(activity, 4).performClick();
        idle(300);
        assertNull(ParseUser.getCurrentUser());
        assertEquals(BrowsePostsActivity.class.getName(), launched(nextStarted(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionSignsOutAndAsksToSignInAgain() {
        // This token is expected to be rejected as expired by the stub server.
        signIn("expired-token");
        BrowsePostsActivity activity = start(BrowsePostsActivity.class, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(ParseUser.getCurrentUser());
        assertEquals(activity.getString(R.string.error_session_expired),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative goes back to browsing products, and positive then starts sign-in in the
        // browser, both from the same dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(BrowsePostsActivity.class.getName(), launched(nextStarted(activity)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("http://service.example/api/v1/oauth/request", launched(nextStarted(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensAndEventsAreTrackedThroughMixpanel() {
        BrowsePostsActivity activity = BrowsePostsTest.launch();
        // Child 2 is the first post, and tapping it records the second event.
        BrowsePostsTest.list(activity).getChildAt(2).findViewById(R.id.post_target).performClick();
        // Polls until at least two events have been stored.
        waitFor(() -> events(activity).size() >= 2);
        List<String> events = events(activity);
        // The events are checked as raw JSON text: a Screen view for Products, then Select product
        // with label 101.
        assertTrue(events.toString(), events.get(0).contains("\"event\":\"Screen view\"")
                && events.get(0).contains("\"screen\":\"Products\""));
        assertTrue(events.toString(), events.get(1).contains("\"event\":\"Select product\"")
                && events.get(1).contains("\"label\":\"101\""));
    }

    // the events Mixpanel has stored for sending
    static List<String> events(NavDrawerActivity activity) {
        List<String> events = new ArrayList<>();
        // Without a database file no event has been stored yet, so an empty list is returned
        // instead of opening a missing file.
        if (!activity.getDatabasePath("mixpanel").exists()) {
            return events;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("mixpanel").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Ordering by _id gives the events in the order they were stored.
        try (Cursor cursor = db.rawQuery("SELECT data FROM events ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // the table is made with the first event
        } finally {
            // Closed in finally, so the database is also closed when the query throws.
            db.close();
        }
        return events;
    }
}
