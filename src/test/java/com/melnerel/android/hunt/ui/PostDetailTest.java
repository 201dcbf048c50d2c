/*
 * Robolectric tests of the post detail screen: its header, its three tabs (comments, related,
 * upvotes), comment nesting, the jump to a linked comment with the header sliding over the list,
 * the menu's intents, choosing the store link, and the error paths. open starts the activity with
 * postId and commentId and waits for the pager. row reads an item row of one tab. item, started,
 * viewed and opened each assert on a toolbar item or on the next started Intent.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostDetailTest extends AppTest {

    static PostDetailActivity open(int postId, int commentId) {
        PostDetailActivity activity = startLoaded(PostDetailActivity.class,
                new Intent().putExtra("postId", postId).putExtra("commentId", commentId));
        // The pager is only polled for visibility here; the tests treat VISIBLE as meaning the
        // post has loaded.
        waitFor(() -> activity.viewPager.getVisibility() == View.VISIBLE);
        return activity;
    }

    // item row of a tab, below its header spacer
    static View row(PostDetailActivity activity, int page, int row) {
        // fragmentCache holds the pager's fragments by position; tab 0 holds the comments list and
        // the other tabs use posts_collection_view.
        View root = ((Fragment) activity.pagerAdapter.fragmentCache.get(page)).getView();
        // Child 0 is the header spacer, hence row + 1; past the last laid-out row this returns
        // null, which the comments test relies on.
        return list(root, page == 0 ? R.id.comments_collection_view : R.id.posts_collection_view).getChildAt(row + 1);
    }

    static MenuItem item(PostDetailActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(id);
    }

    static Intent started(PostDetailActivity activity, Class<?> type) {
        Intent intent = nextStarted(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String viewed(PostDetailActivity activity) {
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    static String opened(PostDetailActivity activity, int itemId) {
        assertTrue(item(activity, itemId).isVisible());
        // Asserting visibility first makes a hidden item fail here instead of silently starting
        // nothing.
        shadowOf(activity).clickMenuItem(itemId);
        return viewed(activity);
    }

    @Test
    public void headerShowsPostTabsSwitchPagesViaLineOpensHunter() {
        PostDetailActivity activity = open(101, 0);
        // Header order: vote count, name, tagline, the via line with hunter and headline, then the
        // three tab titles.
        assertEquals("[3, Pocket Planner, Plan your week in two minutes, Via Bob Tanaka Product designer, "
                + "Comments, Related, Upvotes]", texts(activity.topContainer).toString());
        activity.findViewById(R.id.post_user_name_and_headline).performClick();
        assertEquals(2, started(activity, ProfileActivity.class).getIntExtra("userId", 0));

        ((ViewGroup) activity.slidingTabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void commentsFlattenDepthFirstIndentByDepthMarkMakers() {
        PostDetailActivity activity = open(101, 0);
        int margin = (int) activity.getResources().getDimension(R.dimen.post_comment_info_margin);
        String[] bodies = {"Does it sync across devices?", "Yes, through your account on every device.",
                "Great, thanks!", "Nice work, using it already."};
        // Depth-first order: a reply chain at depths 0, 1 and 2, then the next top-level comment
        // back at 0.
        int[] depths = {0, 1, 2, 0};
        for (int i = 0; i < 4; i++) {
            View row = row(activity, 0, i);
            assertTrue(texts(row).contains(bodies[i]));
            // Indent is depth times the margin dimension, so the depth-2 reply is padded by 2 ×
            // margin and top-level rows by 0.
            assertEquals(depths[i] * margin, row.getPaddingLeft());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.comment_is_maker).getVisibility());
        }
        // A fifth item row is absent, so exactly four comments are shown.
        assertNull(row(activity, 0, 4));
    }

    @Test
    public void relatedListsPostsThenLinksUpvotesListVotersRowsOpenThem() {
        PostDetailActivity activity = open(101, 0);
        // Related posts come first, then the post's links.
        String[] related = {"Quiet Notes", "Sleep Sounds", "Launch write-up", "Review"};
        for (int i = 0; i < 4; i++) {
            assertTrue(texts(row(activity, 1, i)).contains(related[i]));
        }
        row(activity, 1, 1).performClick();
        assertEquals(106, started(activity, PostDetailActivity.class).getIntExtra("postId", 0));
        row(activity, 1, 3).performClick();
        // A link row fires ACTION_VIEW with the link's URL rather than opening another screen.
        assertEquals("http://news.service.example/review/101", viewed(activity));

        assertEquals("[Alice Moreau, Builds small tools for busy people]", texts(row(activity, 2, 0)).toString());
        row(activity, 2, 2).performClick();
        assertEquals(4, started(activity, ProfileActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void commentLinkScrollsToItAndHeaderFollowsListClamped() {
        // commentId 1002 asks the screen to scroll to that comment once the post has loaded.
        PostDetailActivity activity = open(101, 1002);
        ListView list = (ListView) activity.findViewById(R.id.comments_collection_view);
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        // Adapter position 2 is the second comment (spacer at 0); subtracting the first visible
        // position turns it into a child index.
        View comment = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertTrue(texts(comment).contains("Bob Tanaka"));
        int bars = activity.getToolbar().getHeight() + activity.slidingTabs.getHeight();
        // The linked comment lands just below the toolbar and the tab bar, and the header is
        // pushed fully up to its lowest allowed translation.
        assertEquals(bars, comment.getTop());
        assertTrue(activity.minTranslation < 0);
        assertEquals(activity.minTranslation, activity.topContainer.getTranslationY(), 0);

        // Scrolling the list so the spacer's top sits at -40 should move the header by the same
        // -40, still above minTranslation; idle lets the scroll reach the header.
        list.setSelectionFromTop(0, -40);
        idle(100);
        assertEquals(-40, activity.topContainer.getTranslationY(), 0);
    }

    @Test
    public void menuSharesAndOpensThePostInBrowserAndStore() {
        PostDetailActivity activity = open(101, 0);
        assertTrue(item(activity, R.id.action_share).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share text is the post name, a space, then the post URL.
        assertEquals("Pocket Planner http://service.example/posts/pocket-planner", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://service.example/r/101", opened(activity, R.id.action_open_in_browser));
        assertEquals("http://service.example/r/install/401", opened(activity, R.id.action_open_in_store));
    }

    @Test
    public void storeOpensFirstAndroidLinkInAnyCaseHiddenWithoutOne() {
        PostDetailActivity activity = open(102, 0);
        // Post 102 has no Android install link, so the store item starts hidden.
        assertFalse(item(activity, R.id.action_open_in_store).isVisible());

        // Gson's lenient parse accepts the unquoted keys; the links list iOS, then ANDROID, then
        // android.
        Posts.Post answer = new Gson().fromJson("{post: {user: {id: 2, name: B}, votes: [], comments: [], "
                + "install_links: [{platform: iOS, redirect_url: i}, {platform: ANDROID, redirect_url: a},"
                + " {platform: android, redirect_url: b}]}}", Posts.Post.class);
        // Delivering this answer through a new callback replaces the loaded post; the store item
        // then becomes visible.
        new PostDetailCallback(activity).success(answer, null);
        waitFor(() -> item(activity, R.id.action_open_in_store).isVisible());
        // The first link whose platform matches regardless of case wins, so "a" is opened, not
        // "b".
        assertEquals("a", opened(activity, R.id.action_open_in_store));
    }

    @Test
    public void unknownPostClosesTheScreen() {
        // Post 999 is not in the API data; the screen finishes instead of showing a post.
        PostDetailActivity activity = start(PostDetailActivity.class, "postId", 999);
        waitFor(activity::isFinishing);
    }

    @Test
    public void rejectedSessionShowsExpiredDialogAndSignsOut() {
        // Signs in with a session token the server turns down before the screen asks for the post.
        signIn("bad-token");
        start(PostDetailActivity.class, "postId", 101);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the expired-session dialog shows, the current user has also been cleared.
        assertNull(ParseUser.getCurrentUser());
    }
}
