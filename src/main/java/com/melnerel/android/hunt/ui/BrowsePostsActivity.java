/*
 * Shows the posts for one day inside the navigation drawer shell. onCreate requests today's posts,
 * and picking a date from the menu requests that day instead. Each load hides the fragment
 * container behind a progress bar and hands the result to BrowsePostsCallback. showPosts and
 * showError swap a PostsFragment or ErrorFragment into the container, and showContent swaps the
 * spinner back out. A VIEW intent carrying a session-token query parameter logs that session in
 * with Parse in the background. The destroyed flag set in onDestroy stops late results from
 * committing fragments into a dead activity.
 */
package com.melnerel.android.hunt.ui;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.sync.HuntService;
import com.melnerel.android.hunt.ui.widget.CollectionView;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BrowsePostsActivity extends NavDrawerActivity implements DatePickerDialog.OnDateSetListener, PostsListener {

    public static final String TAG = BrowsePostsActivity.class.getSimpleName();

    /**
     * Computed once in onCreate and handed to each new PostsFragment as its top clearance.
     */
    int contentTopClearance;

    private FrameLayout fragmentContainer;
    private ProgressBar loadingView;

    private Handler handler = new Handler();
    /**
     * Set in onDestroy and checked together with isFinishing before each fragment commit.
     */
    boolean destroyed = false;
    /**
     * Passed to PostsFragment; true here, unlike on the collection detail screen, which draws its
     * own header.
     */
    boolean includeHeader = true;

    @Override
    protected final int getSelectedNavItem() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_browse_posts);

        Analytics.trackScreen("Products");

        Toolbar actionBar = getToolbar();
        // Posted rather than run directly, so the toolbar title work happens after onCreate
        // returns.
        handler.post(new ToolbarTitleRunnable(this, actionBar));
        contentTopClearance = UiUtils.getContentTopClearance(this);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        loadingView = (ProgressBar) findViewById(R.id.loading);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action)) {
            // A VIEW intent is expected to carry data. Without a session-token parameter nothing
            // further happens.
            final String sessionToken = data.getQueryParameter("session-token");
            if (sessionToken != null) {
                ParseUser.becomeInBackground(sessionToken, new LoginCallback(this));
            }
        }

        overridePendingTransition(0,0);

        addAutoHideView(findViewById(R.id.toolbar_actionbar));

        Calendar c = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device locale, matching the yyyy-MM-dd
        // string that onDateSet builds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String day = dateFormat.format(c.getTime());

        loadPostsForDay(day);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browse_posts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;

        switch (item.getItemId()) {
            case R.id.action_pick_a_day:
                // year, month and day hold the last picked date; before the first pick they are
                // all 0.
                DialogFragment newFragment = DatePickerFragment.newInstance(year, month, day);
                newFragment.show(getFragmentManager(), "datePicker");
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public final void navigateTo(int postId) {
        Analytics.trackEvent("Products", "Select product", String.valueOf(postId));
        Intent i = new Intent(this, PostDetailActivity.class);
        i.putExtra("postId", postId);
        startActivity(i);
    }

    @Override
    public final void openProfile(int userId) {
        Analytics.trackEvent("Products", "Select profile", String.valueOf(userId));
        Intent i = new Intent(this, ProfileActivity.class);
        i.putExtra("userId", userId);
        startActivity(i);
    }

    /**
     * Nothing happens on scroll here; auto-hide is wired in onPostsViewCreated instead.
     */
    @Override
    public final void onPostsScrolled(AbsListView listView) {

    }

    @Override
    public final void onPostsViewCreated() {
        // The tag matches the one used in showPosts. The fragment is expected to exist when it
        // reports its view created.
        PostsFragment postsFragment = (PostsFragment) getSupportFragmentManager().findFragmentByTag("fragment_posts_collection");
        CollectionView collectionView = postsFragment.collectionView;
        if (collectionView != null) {
            enableAutoHide(collectionView);
        }
    }

    public final void showContent() {
        fragmentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    void showPosts(Posts posts) {
        // A network result can arrive after the activity has finished or been destroyed, and the
        // fragment commit is skipped then.
        if (!isFinishing() && !destroyed) {
            PostsFragment postsFragment = PostsFragment.newInstance(posts, includeHeader, contentTopClearance);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, postsFragment, "fragment_posts_collection").commit();
        }
    }

    void showError(String message) {
        if (!isFinishing() && !destroyed) {
            ErrorFragment errorFragment = ErrorFragment.newInstance(message);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, errorFragment, "fragment_error").commit();
        }
    }

    /* Picking a day */

    private int year, month, day;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The raw picker values are kept, with month still zero-based, so reopening the picker
        // starts on the same choice.
        this.year = year;
        this.month = month;
        this.day = day;

        // DatePicker months start at 0, so one is added and single digits are padded. Example:
        // month 8 and day 5 become "09" and "05".
        month++;
        String monthStr = String.valueOf(month);
        if (monthStr.length() == 1) {
            monthStr = "0" + month;
        }
        String dayStr = String.valueOf(day);
        if (dayStr.length() == 1) {
            dayStr = "0" + day;
        }
        String date = year + "-" + monthStr + "-" + dayStr;
        Analytics.trackEvent("Products", "Request day", date);

        loadPostsForDay(date);
    }

    private void loadPostsForDay(String day) {

        //progress
        fragmentContainer.setVisibility(View.INVISIBLE);
        // The container was hidden as INVISIBLE, not GONE, so it keeps its layout, and it stays
        // hidden until showContent runs.
        loadingView.setVisibility(View.VISIBLE);

        Map<String, String> options = new HashMap<>();
        options.put("day", day);

        // A new service is built per load, so whether the auth header is sent depends on who is
        // logged in at this moment.
        HuntService sync = new HuntService();
        sync.api.postAll(options, new BrowsePostsCallback(this));
    }

}
