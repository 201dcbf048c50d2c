package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.model.retrofit.Votes;
import com.melnerel.android.hunt.sync.HuntService;
import com.melnerel.android.hunt.ui.widget.SlidingTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile screen for one user, opened with a "userId" int extra. It loads the user, fills the
 * header and tab pages, and collapses the header as the visible tab's list scrolls.
 */
public class ProfileActivity extends NavDrawerActivity implements CollectionsFragmentCallbacks, PostsFragmentCallbacks, VotesFragmentCallbacks, UsersCallbacks {

    public static final String TAG = ProfileActivity.class.getSimpleName();

    private SimpleDraweeView headerBackground;
    LinearLayout topContainer;
    View loadingView;
    ViewPager viewPager;
    String userName;
    int userId, statusBarHeight, headerOffset, tabCount, subtitleHeight, minTranslationY;
    SlidingTabLayout tabLayout;
    ProfilePagerAdapter pagerAdapter;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ProfileLayoutListener(this);
    List<Collections.Collection> collections;
    List<Posts.Post> posts,madePosts;
    List<Votes.Vote> votes;
    List<Users.User> followers, followings;

    /**
     * This order is the tab order. tabCount is taken from its length, and getTabTitle indexes it
     * by pager position.
     */
    final int[] tabTitles = {R.string.up_votes, R.string.posts, R.string.collections, R.string.made, R.string.followers, R.string.following};
    Handler handler = new Handler();

    // show the loaded user, or close the screen if no user was returned
    static void onUserLoaded(ProfileActivity activity, Users.User user) {
        if (user == null) {
            activity.finish();
        } else {
            int id = user.getId();
            String name = activity.userName = user.getName();
            activity.votes = user.getVotes();
            activity.posts = user.getPosts();
            activity.collections = user.getCollections();
            activity.madePosts = user.getMaker_of();
            activity.followers = user.getFollowers();
            activity.followings = user.getFollowings();
            SimpleDraweeView backgroundView = (SimpleDraweeView) activity.findViewById(R.id.profile_header_background);
            SimpleDraweeView avatarView = (SimpleDraweeView) activity.findViewById(R.id.profile_user_avatar);
            TextView nameView = (TextView) activity.findViewById(R.id.profile_user_name);
            TextView headlineView = (TextView) activity.findViewById(R.id.profile_user_headline);
            // The background is a blurred image built from the user id with a fixed size and blur
            // value. The avatar needs the "88px@2X" entry in the user's image map.
            String backgroundUrl = activity.getString(R.string.blurred_image_url_template, id, "88px@3X", 10);
            String avatarUrl = user.getImage_url().get("88px@2X");
            if (TextUtils.isEmpty(user.getHeadline())) {
                headlineView.setVisibility(View.GONE);
            } else {
                headlineView.setText(user.getHeadline());
            }
            backgroundView.setImageURI(Uri.parse(backgroundUrl));
            avatarView.setImageURI(Uri.parse(avatarUrl));
            nameView.setText(name);
            activity.loadingView.setVisibility(View.GONE);
            // The loading view hides once the data is bound. The remaining setup is posted to the
            // main-thread handler, so it runs after this method returns.
            activity.handler.post(new ProfileLoadedRunnable(activity));
        }
    }

    // the lowest translation of the top container
    static int computeMinTranslationY(ProfileActivity activity) {
        // Example: headerOffset 600, subtitleHeight 48 and statusBarHeight 24 give -528. The
        // container slides up by the header height but stops with the subtitle strip and the
        // status bar height still in view.
        return -activity.headerOffset + activity.subtitleHeight + activity.statusBarHeight;
    }

    // read the title of the tab at the given position
    static String getTabTitle(ProfileActivity activity, int position) {
        // A position outside 0..tabCount-1 gets an empty title instead of an exception.
        return position >= 0 && position < activity.tabCount ? activity.getResources().getString(activity.tabTitles[position]) : "";
    }

    // build the pager adapter and bind it to the tab layout
    static void setupViewPager(ProfileActivity activity) {
        activity.pagerAdapter = new ProfilePagerAdapter(activity, activity.getSupportFragmentManager(), activity.tabCount, activity.headerOffset + activity.subtitleHeight);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        // Every page counts as offscreen-retained, so each list keeps its state and scroll
        // position when the user switches tabs.
        activity.viewPager.setOffscreenPageLimit(activity.tabCount);
        activity.tabLayout.prepareTabs();
        activity.tabLayout.setSelectedIndicatorColors(activity.getResources().getColor(R.color.theme_primary));
        activity.tabLayout.setDividerColors(activity.getResources().getColor(android.R.color.transparent));
        activity.tabLayout.setViewPager(activity.viewPager);
        activity.tabLayout.setOnPageChangeListener(new ProfilePageChangeListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if Activity isn't finishing, inflate and setup the view
        if (!isFinishing()) {
            setContentView(R.layout.activity_profile);
            Toolbar toolbar = getToolbar();
            toolbar.setNavigationIcon(R.mipmap.ic_up);
            toolbar.setNavigationOnClickListener(new ProfileCloseClickListener(this));
            handler.post(new ProfileClearTitleRunnable(this, toolbar));
            // read the userId parameter from the intent
            userId = getIntent().getIntExtra("userId", 0);
            // finish if no userId was passed
            if (userId == 0) {
                finish();
                return;
            }

            statusBarHeight = UiUtils.getStatusBarHeight(this);
            subtitleHeight = (int) getResources().getDimension(R.dimen.subtitle_height);
            tabCount = tabTitles.length;
            // initialize views
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            topContainer = (LinearLayout) findViewById(R.id.profile_top_container);
            headerBackground = (SimpleDraweeView) findViewById(R.id.profile_header_background);
            tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            loadingView = findViewById(R.id.loading);
            // register a global layout listener to get the top view height etc.
            ViewTreeObserver viewTreeObserver = topContainer.getViewTreeObserver();
            // A dead observer throws when a listener is added. onDestroy removes this same
            // listener instance.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
            // restore previous instance state (if applicable)
            if (savedInstanceState != null) {
                // Translations are restored before the data loads, so the collapsed header
                // position survives recreation. The keys must match onSaveInstanceState.
                float bgY = savedInstanceState.getFloat("image_translation_y");
                headerBackground.setTranslationY(bgY);
                float layoutY = savedInstanceState.getFloat("header_translation_y");
                topContainer.setTranslationY(layoutY);
            }
            // no transitions for now
            overridePendingTransition(0, 0);
            // initially hide viewpager and show progress bar
            viewPager.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);

            Map<String, String> params = new HashMap<>();
            // Request flag for including the user's collections in the response. onUserLoaded
            // reads them into the collections tab.
            params.put("with[collections]", "true");
            // build profile callback
            ProfileCallback profileCallback = new ProfileCallback(this);
            // get the user specified by userId param

            HuntService hs = new HuntService();
            hs.api.userFind(userId, params,profileCallback);


        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate.
        outState.putFloat("image_translation_y", headerBackground.getTranslationY());
        outState.putFloat("header_translation_y", topContainer.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister the global layout listener for the top view
        if (topContainer != null) {
            ViewTreeObserver viewTreeObserver = topContainer.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }


    @Override
    public final void openPost(int postId) {
        // track this details view
        Analytics.trackEvent("Profile","Select product", String.valueOf(postId));
        // build details intent
        Intent i = new Intent(this, PostDetailActivity.class);
        // add post id as a parameter
        i.putExtra("postId", postId);
        // open the details view
        startActivity(i);

    }

    @Override
    public final void onCollectionClick(final int collectionId, Collections.Collection collection) {
        // track this details view
        Analytics.trackEvent("Profile", "Select collection", String.valueOf(collectionId));
        // build details intent and add collection parameters
        Intent i = new Intent(this, CollectionDetailActivity.class);
        i.putExtra("collectionId", collectionId);
        i.putExtra("collectionName",collection.getName());
        i.putExtra("collectionTitle",collection.getTitle());
        i.putExtra("collectionBackground",collection.getBackground_image_url());
        // collection.getUser() must be non-null here.
        i.putExtra("collectionUserName",collection.getUser().getName());
        i.putExtra("collectionUrl", collection.getCollection_url());
        // start the details activity
        startActivity(i);

    }

    @Override
    public final void navigateTo(int userId) {
        // track recommender profile
        Analytics.trackEvent("Profile", "Select profile", String.valueOf(userId));
        // open profile activity
        Intent i = new Intent(this, ProfileActivity.class);
        // add user id param
        i.putExtra("userId", userId);
        // go to profile
        startActivity(i);
    }

    @Override
    public final void onScrolled(AbsListView listView, int position) {
        // check if this is the currently visible fragment and adjust user profile behaviours
        if (viewPager.getCurrentItem() != position) {
            return;
        }
        // read the first visible list item
        View child = listView.getChildAt(0);
        // calculate the total scroll offset
        int totalOffset = 0;
        if (child != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = child.getTop();
            int topOffset = headerOffset;
            if (firstVisiblePosition <= 0) {
                topOffset = 0;
            }
            // This estimate assumes equal row heights. Example: first visible row 3, height 200,
            // child top -50 and headerOffset 600 give 3*200+50+600 = 1250. On row 0 the offset is
            // just -top.
            totalOffset = (firstVisiblePosition * child.getHeight()) - top + topOffset;
        }
        // get a reference to the toolbar and check if this content has been scrolled or not
        Toolbar toolbar = getToolbar();
        boolean titleEmpty = TextUtils.isEmpty(toolbar.getTitle().toString());
        // calculate the translation Y of the tab layout and avatar background
        float newTransY = Math.max(-totalOffset, minTranslationY);
        int headerScrollLimit = headerBackground.getHeight() - statusBarHeight;
        topContainer.setTranslationY(newTransY);
        headerBackground.setTranslationY(-newTransY / 3f);
        // if total top scrolled px is greater then minTranslationY don't move the toolbar
        if (totalOffset >= Math.abs(minTranslationY)) {
            toolbar.setTranslationY(0);
            if (titleEmpty) {
                toolbar.setTitle(userName);
                toolbar.setBackgroundResource(R.color.theme_primary);
            }
        } else {
            // else, adjust the toolbar Y for the fake scroll effect
            if (totalOffset >= headerScrollLimit) {
                // Beyond headerScrollLimit, the toolbar moves up one pixel per extra scrolled
                // pixel. Example: limit 500 and offset 520 give -20.
                toolbar.setTranslationY(-totalOffset + headerScrollLimit);
            } else {
                toolbar.setTranslationY(0);
            }
            // if toolbar contains name, clear the toolbar title
            if (!titleEmpty) {
                toolbar.setTitle("");
                toolbar.setBackgroundResource(android.R.color.transparent);
            }

        }

    }

}
