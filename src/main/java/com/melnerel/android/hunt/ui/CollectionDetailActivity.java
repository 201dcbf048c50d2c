/*
 * Shows one collection: a header with its background image, name, title and author taken from the
 * launching intent, and below it the collection's posts fetched by id. The fetch result goes to
 * CollectionDetailCallback, and showPosts, showError and showContent update the screen as on the
 * posts screen. As the post list scrolls, onPostsScrolled moves the header background at a third
 * of the scroll speed. The transparent toolbar slides up with the header until the header is
 * nearly gone. Past that point the toolbar is pinned with the primary color and the collection
 * name as its title. The share action sends the name and URL through ShareHelper.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.ShareHelper;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.sync.HuntService;

public class CollectionDetailActivity extends NavDrawerActivity implements PostsListener {

    public static final String TAG = CollectionDetailActivity.class.getSimpleName();

    /**
     * Kept for the share action, and for the toolbar title shown once the header has scrolled
     * away.
     */
    private int collectionId;
    private String collectionName;
    private String collectionUrl;
    /**
     * Header height in pixels. It is the scroll threshold, the header's share of the scroll
     * offset, and the clearance handed to PostsFragment.
     */
    int headerHeight;

    private SimpleDraweeView headerBackground;
    private FrameLayout contentContainer;
    private ProgressBar loadingView;

    private Handler handler = new Handler();
    boolean destroyed = false;
    /**
     * The post list gets no extra header row, since this screen draws its own header.
     */
    boolean includeHeader = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_collection_detail);

        Toolbar actionBar = getToolbar();

        actionBar.setNavigationIcon(R.mipmap.ic_up);
        actionBar.setNavigationOnClickListener(new CollectionFinishClickListener(this));

        // Posted so the title is cleared after onCreate. An empty title later tells
        // onPostsScrolled the toolbar is still in its transparent state.
        handler.post(new ToolbarTitleClearRunnable(this, actionBar));

        Intent intent = getIntent();
        int collectionId = intent.getIntExtra("collectionId", 0);
        String collectionName = intent.getStringExtra("collectionName");
        String collectionTitle = intent.getStringExtra("collectionTitle");
        String collectionBackgroundUrl = intent.getStringExtra("collectionBackground");
        String collectionUserName = intent.getStringExtra("collectionUserName");
        String collectionUrl = intent.getStringExtra("collectionUrl");

        // 0 is the getIntExtra default, so a missing id finishes the activity before any request
        // is made.
        if(collectionId == 0){
            finish();
            return;
        }

        // The locals above shadow these fields, which are set only once the id is known to be
        // valid.
        this.collectionId = collectionId;
        this.collectionName = collectionName;
        this.collectionUrl = collectionUrl;

        // getDimension returns pixels as a float, and the cast drops the fraction.
        headerHeight = (int) getResources().getDimension(R.dimen.collection_header_height);

        headerBackground = (SimpleDraweeView) findViewById(R.id.collection_header_background);
        contentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        loadingView = (ProgressBar) findViewById(R.id.loading);

        // Without a background URL the header image is left unset.
        if(!TextUtils.isEmpty(collectionBackgroundUrl)){
            Uri uri = Uri.parse(UiUtils.getImageUrl(collectionBackgroundUrl));
            SimpleDraweeView background = (SimpleDraweeView) findViewById(R.id.collection_header_background);
            background.setImageURI(uri);
        }

        ((TextView) findViewById(R.id.collection_name)).setText(collectionName);
        ((TextView) findViewById(R.id.collection_title)).setText(collectionTitle);
        ((TextView) findViewById(R.id.collection_user_name)).setText("By " + collectionUserName);

        // Content stays hidden behind the progress bar until the collection request returns.
        contentContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        HuntService sync = new HuntService();
        sync.api.collectionFind(this.collectionId, new CollectionDetailCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collection_detaill, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // Built on every menu selection, not only for share.
        ShareHelper shareHelper = new ShareHelper(this);

        switch (item.getItemId()) {
            case R.id.action_share:
                Analytics.trackEvent("Collection", "Shared", collectionName);
                shareHelper.share(this, collectionName, collectionUrl);
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public final void onPostsScrolled(AbsListView listView) {
        Toolbar actionBar = getToolbar();

        final int itemPosition = listView.getFirstVisiblePosition();

        View firstItem = listView.getChildAt(0);

        // Scroll offset of the list, counting the header once it has scrolled away
        int scrollY = 0;
        if (firstItem != null)
        {

            // Example with headerHeight 300: position 0 with top -40 gives 0 + 40 = 40. Position 2
            // with row height 100 and top -30 gives 2 × 100 + (300 + 30) = 530. The header height
            // counts only once the first visible position is past 0, and every row is taken as
            // tall as the first visible one.
            int topOfView = itemPosition;
            if (topOfView > 0)
            {
                topOfView = headerHeight;
            }
            topOfView -= firstItem.getTop();

            scrollY = itemPosition * firstItem.getHeight();

            scrollY += topOfView;

        }

        // The title doubles as a state flag, with empty meaning transparent and moving, so each
        // branch changes the toolbar only on the transition.
        boolean isTitleEmpty = TextUtils.isEmpty(actionBar.getTitle().toString());

        // Parallax factor
        int parallaxFactor = 3;

        // Integer division, so a scroll of 90 moves the background up by 30.
        int backgroundY = -scrollY/parallaxFactor;
        headerBackground.setTranslationY(backgroundY);

        // Example: a header of 300 and a toolbar of 56 switch over at a scroll of 244 or more.
        if (scrollY >= headerHeight - actionBar.getHeight()) {
            // Show the title on the primary-colored toolbar
            if (isTitleEmpty) {
                actionBar.setTitle(collectionName);
                actionBar.setBackgroundResource(R.color.theme_primary);
                actionBar.setTranslationY(0);
            }
        } else {
            // Move the toolbar along with the header
            actionBar.setTranslationY(-scrollY);

            // Set the background to transparent
            if(!isTitleEmpty) {
                actionBar.setBackgroundResource(android.R.color.transparent);
                actionBar.setTitle("");
            }
        }
    }

    @Override
    public final void navigateTo(int postId) {
        Analytics.trackEvent("Collection", "Select product", String.valueOf(postId));
        Intent i = new Intent(this, PostDetailActivity.class);
        i.putExtra("postId", postId);
        startActivity(i);
    }

    @Override
    public final void openProfile(int userId) {
        Analytics.trackEvent("Collection", "Select profile", String.valueOf(userId));
        Intent i = new Intent(this, ProfileActivity.class);
        i.putExtra("userId", userId);
        startActivity(i);
    }

    @Override
    public final void onPostsViewCreated() {

    }

    public final void showContent(){
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    void showPosts(Posts posts) {
        if (!isFinishing() && !destroyed) {
            // headerHeight is handed over as the list's top clearance value.
            PostsFragment postsFragment = PostsFragment.newInstance(posts, includeHeader, headerHeight);
            // No tag is given here, unlike on the posts screen, since nothing on this screen looks
            // the fragment up.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, postsFragment).commit();
        }
    }

    void showError(String message) {
        if (!isFinishing() && !destroyed) {
            ErrorFragment errorFragment = ErrorFragment.newInstance(message);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, errorFragment).commit();
        }
    }

}
