/*
 * Checks the collections screens against the stub server: the featured list, the extras a row
 * passes to the detail screen, the empty and failure messages, the dialog for an unauthorized
 * answer, and the detail screen's header, posts and share action. Results can also be delivered
 * straight to a CollectionsCallback wrapped around the screen's fragment, without any request
 * being made.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionsTest extends AppTest {
    /**
     * Used both as the collectionUrl extra and in the expected share text.
     */
    static final String URL = "http://service.example/@bobt/collections/tools-for-makers";

    static BrowseCollectionsActivity launch() {
        return startLoaded(BrowseCollectionsActivity.class, new Intent());
    }

    /**
     * Builds a new callback on the same fragment, so success and failure can be delivered without
     * a request.
     */
    static CollectionsCallback callback(BrowseCollectionsActivity activity) {
        return new CollectionsCallback((CollectionsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.collections_fragment));
    }

    @Test
    public void listsFeaturedCollectionsAndARowOpensItsDetail() {
        BrowseCollectionsActivity activity = launch();
        ListView list = list(activity, R.id.collections_collection_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[Tools for makers, By Bob Tanaka]", texts(list.getChildAt(0)).toString());
        assertEquals("[Calm apps, By Carol Nguyen]", texts(list.getChildAt(1)).toString());

        // The second row is Carol's collection, id 202. Every field the detail screen needs is
        // passed as an extra, background and link included.
        list.getChildAt(1).findViewById(R.id.collection_target).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(CollectionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(202, intent.getIntExtra("collectionId", 0));
        assertEquals("Calm apps", intent.getStringExtra("collectionName"));
        assertEquals("Slow down a little", intent.getStringExtra("collectionTitle"));
        assertEquals("http://images.service.example/c/202/background.png", intent.getStringExtra("collectionBackground"));
        assertEquals("Carol Nguyen", intent.getStringExtra("collectionUserName"));
        assertEquals("http://service.example/@carol/collections/calm-apps", intent.getStringExtra("collectionUrl"));
    }

    @Test
    public void emptyResultAndFailureShowTheirMessages() {
        BrowseCollectionsActivity activity = launch();
        View empty = activity.findViewById(R.id.empty_view_holder);
        // An empty result shows the no-data message, while the list keeps the two collections from
        // the first load.
        callback(activity).success(new Collections(new ArrayList<>()), null);
        assertTrue(texts(empty).contains(activity.getString(R.string.error_message_no_data)));
        assertEquals(2, list(activity, R.id.collections_collection_view).getAdapter().getCount());

        // A network error of the kind a failed connection raises gives the no-connection message
        // in the same empty view.
        callback(activity).failure(RetrofitError.networkError("http://127.0.0.1/", new IOException()));
        assertTrue(texts(empty).contains(activity.getString(R.string.error_message_no_connection)));
    }

    @Test
    public void unauthorizedAnswerShowsSessionExpiredDialog() {
        // This token is expected to get an unauthorized answer from the stub server.
        signIn("bad-token");
        // Uses start, not startLoaded, because the wait here is for the dialog.
        Activity activity = start(BrowseCollectionsActivity.class, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.error_session_expired),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The session is ended, and the empty view stays hidden, so no error message shows behind
        // the dialog.
        assertNull(ParseUser.getCurrentUser());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view_holder).getVisibility());
    }

    @Test
    public void collectionShowsHeaderAndPostsAndSharesNameAndUrl() {
        // No collectionBackground extra is passed here; the header check covers only name, title
        // and maker.
        CollectionDetailActivity activity = start(CollectionDetailActivity.class, new Intent()
                .putExtra("collectionId", 201).putExtra("collectionName", "Tools for makers")
                .putExtra("collectionTitle", "What we use to ship")
                .putExtra("collectionUserName", "Bob Tanaka").putExtra("collectionUrl", URL));
        // Waits until the list view exists before reading it.
        waitFor(() -> activity.findViewById(R.id.collection_view) != null);
        assertEquals("[Tools for makers, What we use to ship, By Bob Tanaka]",
                texts((View) activity.findViewById(R.id.collection_name).getParent()).toString());
        ListView list = list(activity, R.id.collection_view);
        // One adapter row is not a post, which leaves three posts.
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertEquals("[4, Trail Map, Offline maps for hikers]", texts(list.getChildAt(2)).toString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The started intent is the chooser, and the SEND intent it wraps carries the text.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // ShareHelper joins the name and the URL with a single space.
        assertEquals("Tools for makers " + URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
