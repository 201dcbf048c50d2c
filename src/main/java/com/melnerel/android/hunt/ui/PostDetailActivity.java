/*
 * Shows the detail screen for one post. onCreate reads the postId extra and fills the header text
 * views with placeholder strings in a font loaded from assets. It then shows the loading view and
 * requests the post with a PostDetailCallback. bindPost copies the post's comments, related posts,
 * related links and voters into fields, fills the header, restores the default typeface and posts
 * a runnable to show the content. setupTabs builds the pager from tabCount and the header offsets,
 * and onScrolled moves the header, background and toolbar as the current page's list scrolls. The
 * activity also answers its pages' callbacks by opening profiles, related posts and links.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Comments;
import com.melnerel.android.hunt.model.retrofit.InstallLinks;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.RelatedLinks;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.model.retrofit.Votes;
import com.melnerel.android.hunt.sync.HuntService;
import com.melnerel.android.hunt.ui.widget.SlidingTabLayout;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.ShareHelper;
import com.melnerel.android.hunt.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDetailActivity extends NavDrawerActivity implements
        RelatedCallbacks, UsersCallbacks, CommentsListener {

    public static final String TAG = PostDetailActivity.class
            .getSimpleName();

    LinearLayout topContainer;
    SlidingTabLayout slidingTabs;
    ViewPager viewPager;
    View loadingView;

    private SimpleDraweeView headerBackground;

    /**
     * Taken from the commentId extra; 0 when the extra is missing.
     */
    int commentId;
    private int postId;

    /**
     * Pixel sizes that drive header scrolling; onCreate sets toolbarHeight and subtitleHeight,
     * while titleOffset and minTranslation are read by onScrolled, setupTabs and
     * getHeaderScrollRange.
     */
    int toolbarHeight;
    int titleOffset;
    int minTranslation;
    int subtitleHeight;

    /**
     * Filled by bindPost from the loaded post; voters is built from the post's votes.
     */
    List<Comments.Comment> comments;
    List<Posts.Post> relatedPosts;
    List<RelatedLinks.RelatedLink> relatedLinks;
    List<Users.User> voters;

    PostDetailPagerAdapter pagerAdapter;

    /**
     * One page per entry; tabCount is set to this length, 3, and getTabTitle indexes into it.
     */
    int tabTitleIds[] = { R.string.comments,
            R.string.related,
            R.string.up_votes };

    /**
     * Copied from the post in bindPost; installUrl stays null when no install link has the android
     * platform.
     */
    String postName, redirectUrl, discussionUrl, installUrl;

    MenuItem openInBrowserItem;
    MenuItem openInStoreItem;
    MenuItem shareItem;

    int tabCount;

    /**
     * Paired by index with placeholderTexts in onCreate, so both arrays must keep the same length
     * and order.
     */
    private int[] headerViewIds = { R.id.post_upvotes, R.id.post_name,
            R.id.post_tagline, R.id.post_user_name_and_headline, };

    private String[] placeholderTexts = {
            "aaa",
            "aaaaaaaaaaaa",
            "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa",
            "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" };

    /**
     * Created with the activity on the main thread, so runnables posted here run on the UI thread
     * after the current callback returns.
     */
    Handler handler = new Handler();

    /**
     * One instance is kept in a field so that onDestroy removes the same listener that onCreate
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PostDetailLayoutListener(
            this);

    // Fills the header and lists with the loaded post, or closes the screen when none was found
    static void bindPost(PostDetailActivity activity, Posts.Post post) {
        // A missing post closes the screen instead of binding.
        if (post == null) {
            activity.finish();
            return;
        }
        Users.User user = post.getUser();
        int userId = user.getId();
        String userName = user.getName();
        String name = post.getName();
        activity.comments = post.getComments();
        activity.relatedPosts = post.getRelated_posts();
        activity.relatedLinks = post.getRelated_links();
        List<Votes.Vote> votes = post.getVotes();
        List<Users.User> voters = new ArrayList<>();
        // Each vote adds its user in vote order, and users who appear twice are kept twice.
        for (Votes.Vote vote : votes) {
            voters.add(vote.getUser());
        }
        activity.voters = voters;
        activity.postName = name;
        activity.redirectUrl = post.getRedirect_url();
        activity.discussionUrl = post.getDiscussion_url();
        activity.installUrl = findAndroidInstallUrl(post.getInstall_links());

        SimpleDraweeView background = (SimpleDraweeView) activity
                .findViewById(R.id.post_header_background);
        TextView upvotes = (TextView) activity.findViewById(R.id.post_upvotes);
        TextView nameView = (TextView) activity.findViewById(R.id.post_name);
        TextView tagline = (TextView) activity.findViewById(R.id.post_tagline);
        TextView userLine = (TextView) activity
                .findViewById(R.id.post_user_name_and_headline);

        // The blurred background URL is built from a string template using the user id, "88px@3X"
        // and 100.
        background.setImageURI(Uri.parse(activity.getString(
                R.string.blurred_image_url_template, userId, "88px@3X", 100)));
        upvotes.setText(String.valueOf(post.getVotes_count()));
        UiUtils.bindVoteState(activity, upvotes, post.getCurrent_user());
        nameView.setText(name);
        tagline.setText(post.getTagline());
        userLine.setText(userName);

        // For example, user "Ann" with headline "Maker" gives "Via Ann Maker"; an empty headline
        // leaves a trailing space.
        String text = "Via " + userName + " "
                + (!TextUtils.isEmpty(user.getHeadline()) ? user.getHeadline() : "");
        // indexOf returns the first match, which is index 4 after "Via " unless the name also
        // appears inside that prefix; with "Ann" the spans cover 4 to 7.
        int start = text.indexOf(userName);
        int end = userName.length() + start;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 255, 255));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userLine.setText(builder);
        userLine.setOnClickListener(new PostUserClickListener(activity, userId));

        // Replaces the placeholder font and spacing now that real text is in place.
        activity.resetTitleStyle();
        activity.loadingView.setVisibility(View.GONE);
        // Showing the content is deferred until after this method and the current layout work have
        // finished.
        activity.handler.post(new PostDetailShowContentRunnable(activity));
    }

    static int getHeaderScrollRange(PostDetailActivity activity) {
        // For example, titleOffset 120, subtitleHeight 48 and toolbarHeight 56 give -120 + 48 + 56
        // = -16.
        return -activity.titleOffset + activity.subtitleHeight + activity.toolbarHeight;
    }

    static String getTabTitle(PostDetailActivity activity, int position) {
        // Out-of-range positions yield an empty string; for example, position 3 with tabCount 3
        // gives "".
        return position >= 0 && position < activity.tabCount ? activity
                .getResources().getString(activity.tabTitleIds[position]) : "";
    }

    // The store item is shown only when an Android install link exists
    static void showMenuItems(PostDetailActivity activity) {
        // The menu items must already exist, so onCreateOptionsMenu has to have run before this.
        activity.openInBrowserItem.setVisible(true);
        activity.shareItem.setVisible(true);
        if (activity.installUrl != null) {
            activity.openInStoreItem.setVisible(true);
        }
    }

    static void setupTabs(PostDetailActivity activity) {
        activity.pagerAdapter = new PostDetailPagerAdapter(activity, activity.getSupportFragmentManager(),
                activity.tabCount, activity.titleOffset + activity.subtitleHeight);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        // With the limit equal to the tab count, all three pages stay created while the user
        // swipes.
        activity.viewPager.setOffscreenPageLimit(activity.tabCount);
        activity.slidingTabs.prepareTabs();
        activity.slidingTabs.setSelectedIndicatorColors(activity.getResources()
                .getColor(R.color.theme_primary));
        activity.slidingTabs.setDividerColors(activity.getResources()
                .getColor(android.R.color.transparent));
        activity.slidingTabs.setViewPager(activity.viewPager);
        activity.slidingTabs.setOnPageChangeListener(new PostDetailPageChangeListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after the superclass setup, no layout or request is
        // started.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_post_detail);

        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.mipmap.ic_up);
        toolbar.setNavigationOnClickListener(new PostDetailCloseClickListener(this));

        // Clearing the title is posted so that it runs after the current setup pass.
        handler.post(new PostDetailClearTitleRunnable(this, toolbar));

        // Retrieves Intent extras
        int commentId = getIntent().getIntExtra("commentId", 0);
        int postId = getIntent().getIntExtra("postId", 0);
        // finish() does not return from onCreate, so the return skips the steps below.
        if (postId == 0) {
            finish();
            return;
        }

        this.commentId = commentId;
        this.postId = postId;

        toolbarHeight = UiUtils.getToolbarHeight(this);
        subtitleHeight = (int) getResources().getDimension(
                R.dimen.subtitle_height);

        tabCount = tabTitleIds.length;

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        topContainer = (LinearLayout) findViewById(R.id.post_top_container);
        headerBackground = (SimpleDraweeView) findViewById(R.id.post_header_background);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        loadingView = findViewById(R.id.loading);

        // The listener is only added while the observer is alive, because adding to a dead
        // observer throws.
        ViewTreeObserver vto = topContainer.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(layoutListener);
        }

        // Restores the header and background offsets saved in onSaveInstanceState under the same
        // keys.
        if (savedInstanceState != null) {
            headerBackground.setTranslationY(savedInstanceState
                    .getFloat("image_translation_y"));
            topContainer.setTranslationY(savedInstanceState
                    .getFloat("header_translation_y"));
        }

        // Turns off the window transition animation for this launch.
        overridePendingTransition(0, 0);

        Typeface blokk = Typeface.createFromAsset(getAssets(),
                "BLOKKRegular.ttf");
        int i = 0;
        // i walks placeholderTexts in step with headerViewIds.
        for (int viewId : headerViewIds) {
            TextView v = (TextView) findViewById(viewId);
            v.setTypeface(blokk);
            v.setText(placeholderTexts[i++]);
        }

        // The pager stays hidden and the loading view shows until bindPost and its posted runnable
        // take over.
        viewPager.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        // The request is keyed by the validated post id; the callback gets this activity.
        new HuntService().api.postFind(postId, new PostDetailCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat("image_translation_y",
                headerBackground.getTranslationY());
        outState.putFloat("header_translation_y",
                topContainer.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // topContainer is still null when onCreate returned early, so there is no listener to
        // remove.
        if (topContainer == null) {
            return;
        }
        ViewTreeObserver vto = topContainer.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_detail, menu);
        openInBrowserItem = menu.findItem(R.id.action_open_in_browser);
        openInStoreItem = menu.findItem(R.id.action_open_in_store);
        shareItem = menu.findItem(R.id.action_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ShareHelper shareHelper = new ShareHelper(this);

        String shareText = postName;
        String url;
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.action_share:
            // Sharing always uses the discussion URL with the post name as text.
            url = discussionUrl;
            Analytics.trackEvent("Product", "Shared", shareText);
            shareHelper.share(this, shareText, url);
            break;
        case R.id.action_open_in_browser:
            // Falls back to the discussion URL when the redirect URL is null or empty.
            url = !TextUtils.isEmpty(redirectUrl) ? redirectUrl
                    : discussionUrl;
            Analytics.trackEvent("Product", "Open in browser", url);
            UiUtils.openUrl(this, url);
            break;
        // This item only becomes visible through showMenuItems when installUrl is non-null.
        case R.id.action_open_in_store:
            Analytics.trackEvent("Product", "Open in store", installUrl);
            UiUtils.openUrl(this, installUrl);
            break;
        default:
            // Items not handled here go to the superclass, and its result is returned.
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;

    }

    @Override
    public final void navigateTo(int userId) {
        Analytics.trackEvent("Product", "Select profile",
                String.valueOf(userId));
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public final void onScrolled(AbsListView view, int position) {
        int currentPage = viewPager.getCurrentItem();
        // Only the list on the visible page moves the header; scroll events from the other pages
        // are ignored.
        if (currentPage != position) {
            return;
        }
        int scrollY = 0;
        View firstView = view.getChildAt(0);
        if (firstView != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = firstView.getTop();
            // The scroll estimate treats all rows as the height of the first visible one; for
            // example, position 2, top -30, height 100 and titleOffset 120 give 30 + 120 + 200 =
            // 350.
            scrollY = -top;

            if (firstVisiblePosition > 0) {
                scrollY += titleOffset;
            }

            scrollY += firstView.getHeight() * firstVisiblePosition;
        }
        Toolbar toolbar = getToolbar();
        // An empty toolbar title is taken to mean the title is currently hidden.
        boolean titleHidden = TextUtils.isEmpty(toolbar.getTitle().toString());
        // minTranslation caps how far the header rises; for example, scrollY 350 with
        // minTranslation -150 gives max(-350, -150) = -150.
        float translationY = Math.max(-scrollY, minTranslation);
        topContainer.setTranslationY(translationY);
        // The background moves the opposite way at a third of the header's speed, so -150 becomes
        // 50.
        headerBackground.setTranslationY(-translationY / 3);

        // The toolbar title is brought back once scrollY reaches the full magnitude of
        // minTranslation, e.g. 150.
        int titleScrollY = Math.abs(minTranslation);

        if (scrollY >= titleScrollY) {
            // Restoring the title is posted only while it is hidden, so repeated scroll events
            // don't queue it again.
            if (titleHidden) {
                handler.post(new PostDetailToolbarRunnable(this, toolbar));
            }
        } else {
            // Below the threshold the toolbar moves up by the scroll amount, and the title and
            // background are cleared only if they are showing.
            toolbar.setTranslationY(-scrollY);

            if (!titleHidden) {
                toolbar.setTitle("");
                toolbar.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void openPost(int clickedPostId) {
        Analytics.trackEvent("Product", "Select product", String.valueOf(clickedPostId));

        // Related posts open another instance of this same activity, keyed by the clicked id.
        Intent postIntent = new Intent(this, PostDetailActivity.class)
                .putExtra("postId", clickedPostId);
        startActivity(postIntent);
    }

    @Override
    public final void onLinkClicked(String clickedUrl) {
        Analytics.trackEvent("Product", "Select link", clickedUrl);
        UiUtils.openUrl(this, clickedUrl);
    }

    final void resetTitleStyle() {
        for (int viewId : headerViewIds) {
            TextView v = (TextView) findViewById(viewId);
            v.setTypeface(Typeface.DEFAULT);
            // Adds a 1.1 line-spacing multiplier with no extra spacing.
            v.setLineSpacing(0, 1.1f);
        }
    }

    private static String findAndroidInstallUrl(
            List<InstallLinks.InstallLink> installLinks) {

        // The first link whose platform is "android", ignoring case, wins; links with a null or
        // empty platform are skipped.
        for (InstallLinks.InstallLink link : installLinks) {
            String platform = link.getPlatform();
            if (TextUtils.isEmpty(platform)) {
                continue;
            }
            if (platform.toLowerCase().equals("android")) {
                return link.getRedirect_url();
            }
        }

        // Null here leaves the store menu item hidden in showMenuItems.
        return null;

    }

}
