/*
 * Robolectric tests of a user's profile screen: the header with name and headline, six tabs, where
 * every tab's rows lead, and a rebound row's avatar. open starts ProfileActivity for a userId and
 * waits for its pager. tap checks an item row's text and clicks it, returning the Intent it
 * started. assertOpens checks the target activity and one int extra.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    static ProfileActivity open(int userId) {
        ProfileActivity activity = startLoaded(ProfileActivity.class, new Intent().putExtra("userId", userId));
        waitFor(() -> activity.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
        return activity;
    }

    // taps item row `row` of tab `page` (below the header spacer) after checking it shows `shown`
    static Intent tap(ProfileActivity activity, int page, int row, String shown) {
        View root = ((Fragment) activity.pagerAdapter.fragmentCache.get(page)).getView();
        // Only tab 2 (Collections) uses collections_collection_view; all other tabs, follower
        // lists included, use posts_collection_view.
        ListView list = list(root, page == 2 ? R.id.collections_collection_view : R.id.posts_collection_view);
        // Child 0 of each list is the header spacer, so item rows start at child 1.
        View item = list.getChildAt(row + 1);
        // The row's texts double as the failure message, so a wrong row shows what it holds.
        assertTrue(texts(item).toString(), texts(item).contains(shown));
        item.performClick();
        return nextStarted(activity);
    }

    static void assertOpens(Intent intent, Class<?> type, String extra, int value) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getIntExtra(extra, 0));
    }

    @Test
    public void headerShowsTheUserAboveSixTabs() {
        ProfileActivity activity = open(1);
        assertEquals("[Alice Moreau]", texts(activity.findViewById(R.id.profile_user_name)).toString());
        assertEquals("[Builds small tools for busy people]", texts(activity.findViewById(R.id.profile_user_headline)).toString());
        ViewGroup tabs = (ViewGroup) activity.tabLayout.getChildAt(0);
        // Six tab titles in pager order; index 4 is Followers, which the click below selects.
        assertEquals("[Upvotes, Posts, Collections, Made, Followers, Following]", texts(tabs).toString());
        tabs.getChildAt(4).performClick();
        assertEquals(4, activity.viewPager.getCurrentItem());
    }

    @Test
    public void anEmptyHeadlineIsHidden() {
        ProfileActivity activity = open(3);
        assertEquals("[Carol Nguyen]", texts(activity.findViewById(R.id.profile_user_name)).toString());
        // User 3 has an empty headline, and the headline view is GONE rather than left as a blank
        // line.
        assertEquals(View.GONE, activity.findViewById(R.id.profile_user_headline).getVisibility());
    }

    @Test
    public void everyTabsRowOpensWhatItShows() {
        ProfileActivity activity = open(1);
        // Post rows open PostDetailActivity, the Collections row opens CollectionDetailActivity,
        // and the Followers and Following rows open ProfileActivity.
        assertOpens(tap(activity, 0, 1, "Budget Buddy"), PostDetailActivity.class, "postId", 104);
        assertOpens(tap(activity, 1, 0, "Trail Map"), PostDetailActivity.class, "postId", 103);
        assertOpens(tap(activity, 2, 0, "Alice's picks"), CollectionDetailActivity.class, "collectionId", 203);
        assertOpens(tap(activity, 3, 0, "Color Picker Pro"), PostDetailActivity.class, "postId", 105);
        assertOpens(tap(activity, 4, 2, "Dan Okafor"), ProfileActivity.class, "userId", 4);
        assertOpens(tap(activity, 5, 1, "Carol Nguyen"), ProfileActivity.class, "userId", 3);
    }

    @Test
    public void aRowReboundToTheOwnersPostDropsTheAvatarsProfileLink() {
        ProfileActivity activity = open(1);
        // {tab, author of its first row, index of Alice's own Recipe Box}: Upvotes, then Made
        int[][] pages = {{0, 2, 3}, {3, 5, 1}};
        for (int[] page : pages) {
            CollectionAdapter fragment = (CollectionAdapter) activity.pagerAdapter.fragmentCache.get(page[0]);
            View row = list(((Fragment) fragment).getView(), R.id.posts_collection_view).getChildAt(1);
            // While the row shows another author's post, its avatar opens that author's profile.
            row.findViewById(R.id.post_user_avatar).performClick();
            assertOpens(nextStarted(activity), ProfileActivity.class, "userId", page[1]);
            // Rebinds the same row view to the profile owner's own post, with index and dataIndex
            // both set to that post's position and no data object.
            fragment.bindItemView(row, 0, page[2], page[2], null);
            assertTrue(texts(row).contains("Recipe Box"));
            row.findViewById(R.id.post_user_avatar).performClick();
            // Once rebound, the avatar starts no activity, so a reused row does not keep the
            // previous author's link.
            assertNull(nextStarted(activity));
        }
    }
}
