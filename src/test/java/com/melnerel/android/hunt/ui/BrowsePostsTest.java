/*
 * Checks the posts screen against the stub server: today's posts under a date header, picking
 * another day, grouping posts into day sections, and the error shown when the request fails. Each
 * test starts the screen through launch(), which returns only once the loading view is gone. Rows
 * are read as the visible texts of list children, and row checks start at child 1. The endpoint
 * property is shared by every test in the class, so the failing-request test sets it back when it
 * is done.
 */
package com.melnerel.android.hunt.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Posts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowsePostsTest extends AppTest {

    /**
     * Starts the screen with the main action and launcher category, as the home screen would, and
     * returns once loading has finished.
     */
    static BrowsePostsActivity launch() {
        return startLoaded(BrowsePostsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * AppTest.list lays the list out 4000 pixels tall, so every row of the posts list has a child
     * view to read.
     */
    static ListView list(BrowsePostsActivity activity) {
        return list(activity, R.id.collection_view);
    }

    @Test
    public void launcherShowsTodaysPostsUnderADateHeaderAndRowsOpenPostAndMaker() {
        BrowsePostsActivity activity = launch();
        ListView list = list(activity);
        String today = new SimpleDateFormat("MMMM d", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Child 1 is the day header, a single text made of "Today" and the date. Child 2 is the
        // first post, shown as its vote count, name and tagline.
        assertEquals("[Today, " + today + "]", texts(list.getChildAt(1)).toString());
        assertEquals("[3, Pocket Planner, Plan your week in two minutes]", texts(list.getChildAt(2)).toString());
        // Two of the adapter's rows are not posts, so the count minus two gives the four posts
        // listed for today.
        assertEquals(4, list.getAdapter().getCount() - 2);

        list.getChildAt(2).findViewById(R.id.post_user_avatar).performClick();
        Intent profile = nextStarted(activity);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar opens the maker's profile, here user 2, rather than the post.
        assertEquals(2, profile.getIntExtra("userId", 0));

        // the screen that the row's tap started opens in the same run
        list.getChildAt(2).findViewById(R.id.post_target).performClick();
        // Robolectric only records the started intent, so the test starts the detail screen from
        // that intent itself and then waits for its pager to show.
        PostDetailActivity detail = startLoaded(PostDetailActivity.class, nextStarted(activity));
        waitFor(() -> detail.viewPager.getVisibility() == View.VISIBLE);
        assertTrue(texts(detail.topContainer).contains("Pocket Planner"));
    }

    static DatePickerDialog openPicker(BrowsePostsActivity activity) {
        // Idling lets the dialog show before it is fetched as the latest dialog.
        shadowOf(activity).clickMenuItem(R.id.action_pick_a_day);
        idle(0);
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickingADayShowsThatDaysPosts() {
        BrowsePostsActivity activity = launch();
        DatePickerDialog dialog = openPicker(activity);
        // Yesterday is worked out through Calendar, so month and year boundaries roll over.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        dialog.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(list(activity)).contains("Sleep Sounds"));
        List<String> shown = texts(list(activity));
        // The first visible text is the header, in weekday form and without "Today", since the
        // picked day is not today.
        assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(yesterday.getTime()), shown.get(0));
        assertTrue(shown.contains("Color Picker Pro"));
        assertTrue(!shown.contains("Pocket Planner"));

        // the dialog reopens on the day picked last, a January one (month 0) too
        int year = yesterday.get(Calendar.YEAR) - 1;
        dialog = openPicker(activity);
        dialog.updateDate(year, Calendar.JANUARY, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // A fresh dialog is opened only to read the date it starts on.
        DatePicker picker = openPicker(activity).getDatePicker();
        assertEquals(Arrays.asList(year, Calendar.JANUARY, 15),
                Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
    }

    @Test
    public void postsGroupIntoSectionsOfAdjacentDaysEachRowBoundToItsOwnPost() {
        BrowsePostsActivity activity = launch();
        // Days in the JSON use ISO form in the US locale, while the expected headers use the
        // device locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        // Traced against the expected list: equal neighbouring days share one header, and today
        // coming back after another day gets a new header. The null day gets a header with empty
        // text, and the unparsable day then shares that header.
        String[] days = {today, today, "2015-01-07", today, null, "not a day"};
        StringBuilder json = new StringBuilder("{\"posts\":[");
        for (int i = 0; i < days.length; i++) {
            // Each post gets id and name p1 to p6 in order, the same user 9 with an 88px image,
            // and its day as a quoted string or JSON null.
            json.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"name\":\"p").append(i + 1)
                    .append("\",\"day\":").append(days[i] == null ? "null" : "\"" + days[i] + "\"")
                    .append(",\"user\":{\"id\":9,\"image_url\":{\"88px\":\"http://x.service.example/9\"}}}");
        }
        // The parsed posts are handed to showPosts directly, and only they are shown afterwards,
        // not what launch loaded.
        activity.showPosts(new Gson().fromJson(json.append("]}").toString(), Posts.class));
        idle(0);
        List<String> shown = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 1; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            // A row with a single text is a header, recorded with a leading #. Any other row is a
            // post, and its second text is its name.
            shown.add(row.size() == 1 ? "#" + row.get(0) : row.get(1));
        }
        String todayTitle = "#Today, " + new SimpleDateFormat("MMMM d", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String january7 = "#" + new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault())
                .format(new GregorianCalendar(2015, Calendar.JANUARY, 7).getTime());
        assertEquals(Arrays.asList(todayTitle, "p1", "p2", january7, "p3", todayTitle, "p4", "#", "p5", "p6"), shown);
    }

    @Test
    public void aFailedRequestShowsTheNoConnectionError() {
        // The request to port 1 on the loopback address is expected to fail, which triggers the
        // error path.
        System.setProperty("hunt.api.endpoint", "http://127.0.0.1:1/api/v1");
        try {
            BrowsePostsActivity activity = launch();
            // The container then shows only the error title and the no-connection message.
            assertEquals(Arrays.asList(activity.getString(R.string.error_title),
                    activity.getString(R.string.error_message_no_connection)),
                    texts(activity.findViewById(R.id.fragment_container)));
        } finally {
            // Both server and the property are static, so restoring the property keeps later tests
            // on the stub server.
            System.setProperty("hunt.api.endpoint", server.endpoint());
        }
    }
}
