package com.melnerel.android.hunt.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.PrefUtils;
import com.melnerel.android.hunt.util.StatusBarHelper;
import com.melnerel.android.hunt.util.UiUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.ParseUser;

import java.util.ArrayList;

/**
 * Base for screens with the toolbar, nav drawer, status bar tint and toolbar auto hide. Subclasses
 * pick their drawer item through getSelectedNavItem(); -1 means no drawer.
 */
public class NavDrawerActivity extends AppCompatActivity {

    public static final String TAG = NavDrawerActivity.class.getSimpleName();

    /**
     * Indexed by nav item id: 0 products, 1 collections, 2 activity, 3 logout. navIcons has no
     * entry for 3, so logout shows no icon.
     */
    private static final int[] navTitles = {
            R.string.navdrawer_item_products,
            R.string.navdrawer_item_collections,
            R.string.navdrawer_item_activity,
            R.string.navdrawer_item_logout
    };

    private static final int[] navIcons = {
            R.mipmap.ic_drawer_products, R.mipmap.ic_drawer_collections, R.mipmap.ic_drawer_activity
    };

    DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ViewGroup navItemsContainer;
    private StatusBarHelper statusBarHelper;
    private int statusBarColor, primaryDarkColor;
    private ObjectAnimator statusBarAnimator;
    Handler handler;

    // views that are hidden and shown by the auto hide
    private ArrayList<View> autoHideViews = new ArrayList<View>();

    // ordered collection of the nav items on the menu
    ArrayList<Integer> navItemIds = new ArrayList<Integer>();
    /**
     * Parallel to navItemIds: the same index is the same item. Both are rebuilt in setupNavDrawer.
     */
    View[] navItemViews = null;

    // action bar auto hide variables
    private boolean autoHideEnabled = false;
    /**
     * Pixel values that stay 0 until enableAutoHide reads them from resources.
     */
    int autoHideSensitivity = 0;
    int autoHideMinY = 0;
    int scrollAccumulator = 0;
    private boolean toolbarShown = true;

    // open the page of the given nav item
    static void navigate(NavDrawerActivity activity, int itemId) {
        activity.navigateTo(itemId);
    }

    // show or hide the chrome depending on the scroll position and direction
    static void onContentScrolled(NavDrawerActivity activity, int currentY, int deltaY) {
        // The delta is clamped to ±sensitivity, so one fast fling counts for at most one
        // threshold. With sensitivity 20, a delta of 45 becomes 20.
        if (deltaY > activity.autoHideSensitivity) {
            deltaY = activity.autoHideSensitivity;
        } else if (deltaY < -activity.autoHideSensitivity) {
            deltaY = -activity.autoHideSensitivity;
        }
        // restart the accumulation when the scroll direction changes
        if (Math.signum(deltaY) * Math.signum(activity.scrollAccumulator) < 0.0F) {
            activity.scrollAccumulator = deltaY;
        } else {
            activity.scrollAccumulator += deltaY;
        }
        // The chrome shows near the top (currentY below autoHideMinY) or once the accumulated
        // delta reaches -sensitivity. Otherwise it hides.
        activity.animateChrome(currentY < activity.autoHideMinY || activity.scrollAccumulator <= -activity.autoHideSensitivity);
    }

    // handle a click on a nav drawer item
    static void onNavItemClicked(NavDrawerActivity activity, int itemId) {
        // Tapping the item already selected does not navigate.
        if (itemId != activity.getSelectedNavItem()) {
            // item 4 is opened without the delayed transition
            if (itemId == 4) {
                activity.navigateTo(itemId);
            } else {
                // Navigation waits 250 ms, so the selection restyle and the 150 ms content
                // fade-out can play first.
                activity.handler.postDelayed(new DelayedNavigationRunnable(activity, itemId), 250L);
                // restyle the items for the new selection
                if (activity.navItemViews != null) {
                    for (int index = 0; index < activity.navItemViews.length; index++) {
                        // The bound check keeps the two parallel lists from being read past
                        // navItemIds.
                        if (index < activity.navItemIds.size()) {
                            int navItemId = activity.navItemIds.get(index).intValue();
                            activity.styleNavItem(activity.navItemViews[index], navItemId, itemId == navItemId);
                        }
                    }
                }
                // fade out the main content
                View mainContent = activity.findViewById(R.id.main_content);
                if (mainContent != null) {
                    mainContent.animate().alpha(0.0F).setDuration(150L);
                }
            }
        }
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialise analytics
        Analytics.init(getApplicationContext());
        // initialise handler
        handler = new Handler();
        //init fresco
        Fresco.initialize(this);

        // initialise the action bar (it's an optional feature to allow for other activities to apply a different theme)
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // initialise the helper used to animate the status bar color
        statusBarHelper = StatusBarHelper.getInstance(this);
        // get color references for the theme
        primaryDarkColor = getResources().getColor(R.color.theme_primary_dark);
        // statusBarColor starts as the dark primary. animateChrome fades between it and black.
        statusBarColor = primaryDarkColor;
    }

    @Override
    protected void onDestroy() {
        // call Mixpanel before the activity is destroyed
        MixpanelAPI mixpanel = Analytics.getMixpanel();
        if (mixpanel != null) {
            mixpanel.flush();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before leaving the screen.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // call the parent implementation
        super.onPostCreate(savedInstanceState);
        // setup the navigation drawer
        setupNavDrawer();
        // update the current parse user instance
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            currentUser.fetchInBackground(new ParseCallback(this));
        }

        // use ViewPropertyAnimator to fade in the main content area
        View mainContent = findViewById(R.id.main_content);
        if (mainContent != null) {
            // Content starts transparent and fades in over 250 ms, matching the fade-out done
            // before a delayed navigation.
            mainContent.setAlpha(0.0F);
            mainContent.animate().alpha(1.0F).setDuration(250L);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Looking up the toolbar here makes it the action bar right after the layout is set.
        // setupNavDrawer, run later in onPostCreate, only reads the cached toolbar field.
        getToolbar();
    }

    // open the OAuth login request and close this activity
    protected final void startLogin() {
        UiUtils.openUrl(this, "http://service.example/api/v1/oauth/request");
        finish();
    }

    // show a session expired dialog (if the current user logged out from another device, etc)
    protected final void showSessionExpiredDialog() {
        Resources res = getResources();
        // force the user to log out
        ParseUser.logOut();
        //start a new dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.getString(R.string.error_title))
                .setMessage(res.getString(R.string.error_session_expired))
                //this sets the onCLickListener for when the cancel button is clicked
                .setNegativeButton(android.R.string.cancel, new DialogOpenBrowseListener(this))
                //this sets the onCLickListener for when the OK button is clicked
                .setPositiveButton(android.R.string.ok, new DialogDismissListener(this));
        //builds the modal
        builder.create().show();
    }

    // add a view to the auto hide operations
    protected final void addAutoHideView(View view) {
        // A view added twice is still animated only once per change.
        if (!autoHideViews.contains(view)) {
            autoHideViews.add(view);
        }
    }

    // read the toolbar view
    protected final Toolbar getToolbar() {
        // The view is looked up once and cached. The method returns null when the layout has no
        // toolbar view.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            // check if toolbar view was found, then use this toolbar for ActionBar support
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    // animate the chrome and status bar tint
    private void animateChrome(boolean useAnimations) {
        int statusbarEndColor;
        // View.animate() needs API 12 (HONEYCOMB_MR1), so older devices skip the effect entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return;
        }
        // The argument means "show". A request for the current state is ignored, so repeated
        // scroll events do not restart the animations.
        if (useAnimations == toolbarShown) {
            return;
        }
        toolbarShown = useAnimations;
        // animate the status bar color
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        if (statusBarAnimator != null) {
            statusBarAnimator.cancel();
        }
        // Showing fades from black to statusBarColor; hiding fades from statusBarColor to black.
        statusbarEndColor = useAnimations ? statusBarColor : Color.BLACK;
        // ObjectAnimator calls setStatusBarBackgroundColor on the drawer layout when there is one,
        // otherwise setStatusBarColor on the helper. Those setters must exist.
        statusBarAnimator = ObjectAnimator.ofInt(drawerLayout != null ? drawerLayout : statusBarHelper, drawerLayout != null ?
                "statusBarBackgroundColor" : "statusBarColor", new int[]{
                useAnimations ? Color.BLACK : statusBarColor,
                statusbarEndColor
        });
        statusBarAnimator.setDuration(250L);
        if (drawerLayout != null) {
            statusBarAnimator.addUpdateListener(new ToolbarAnimationListener(this));
        }
        // ArgbEvaluator blends each color channel separately. Plain int interpolation would pass
        // through unrelated colors.
        statusBarAnimator.setEvaluator(argbEvaluator);
        statusBarAnimator.start();
        // animate the view translation Y using the interpolator
        for (View view : autoHideViews) {
            if (useAnimations) {
                view.animate().translationY(0.0F).alpha(1.0F).setDuration(300L).setInterpolator(new DecelerateInterpolator());
                continue;
            }
            // Translating up by the view's own bottom moves it fully above its parent's top.
            view.animate().translationY(-view.getBottom()).alpha(0.0F).setDuration(300L).setInterpolator(new DecelerateInterpolator());
        }

    }

    // read the auto hide resources and track the list scrolling
    protected final void enableAutoHide(ListView listView) {
        // Until this runs, showChromeIfAutoHide does nothing and no scrolls are tracked.
        autoHideEnabled = true;
        autoHideMinY = getResources().getDimensionPixelSize(R.dimen.action_bar_auto_hide_min_y);
        autoHideSensitivity = getResources().getDimensionPixelSize(R.dimen.action_bar_auto_hide_sensivity);
        listView.setOnScrollListener(new ScrollTracker(this));
    }

    protected int getSelectedNavItem() {
        // The default of -1 makes setupNavDrawer drop the drawer contents. Subclasses override
        // this to get a drawer.
        return -1;
    }

    protected final void setupNavDrawer() {
        final int selectedNavItem = getSelectedNavItem();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.theme_primary_dark));
        } else {
            return;
        }
        // pull out the nav drawer contents and remove it from the main drawer layout
        ScrollView navDrawerView = (ScrollView) drawerLayout.findViewById(R.id.navdrawer);
        // Without a selected item, the drawer panel is removed and drawerLayout is nulled.
        // isDrawerOpen, closeDrawer and animateChrome then act as if there were no drawer.
        if (selectedNavItem == -1) {
            if (navDrawerView != null) {
                ViewGroup parent = (ViewGroup) navDrawerView.getParent();
                parent.removeView(navDrawerView);
            }
            drawerLayout = null;
            return;
        }
        // show the drawer icon on the toolbar
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.ic_drawer);
            // set action on navigation icon click
            toolbar.setNavigationOnClickListener(new ActionClickListener(this));
        }
        // set the drawer listener
        drawerLayout.setDrawerListener(new ScrollStateListener(this));
        // set the nav drawer shadow
        drawerLayout.setDrawerShadow(R.mipmap.drawer_shadow, GravityCompat.START);
        // setup the account view
        setupAccountView();
        // update the current user at this point
        ParseUser currentUser = ParseUser.getCurrentUser();
        // initialise the nav items list
        navItemIds.clear();
        // These ids index navTitles and navIcons. -2 is a separator, not a page.
        navItemIds.add(0);
        navItemIds.add(1);
        // items only shown to a logged in user
        if (currentUser != null) {
            navItemIds.add(2);
            navItemIds.add(-2);
            navItemIds.add(3);
        }
        // read the nav items container view
        navItemsContainer = (ViewGroup) findViewById(R.id.navdrawer_items_list);
        if (navItemsContainer != null) {
            // initialise the views array
            navItemViews = new View[navItemIds.size()];
            // clear the container view
            navItemsContainer.removeAllViews();
            // create the nav drawer items
            for (int index = 0; index < navItemIds.size(); index++) {
                int itemId = navItemIds.get(index);
                // create the menu item view
                navItemViews[index] = createNavItemView(itemId, itemId == selectedNavItem);
                // append this on the container view
                navItemsContainer.addView(navItemViews[index]);

            }
        }
        // first run of the nav drawer
        if (!PrefUtils.isFirstRunDone(this)) {
            // The flag is stored first, so this branch runs only once.
            PrefUtils.markFirstRunDone(this);
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    protected final void setupAccountView() {
        //initiate profile
        ParseUser currentUser = ParseUser.getCurrentUser();
        View accountView = findViewById(R.id.account_view);
        View accountLogin = findViewById(R.id.account_login);
        //if no account view then return
        if (accountView == null) {
            return;
        }
        // check if the current logged in user is valid
        if (currentUser == null) {
            // show and configure the login view
            accountLogin.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.GONE);
            accountLogin.setOnClickListener(new RefreshClickListener(this));
            return;
        }
        //else
        // hide login view
        accountLogin.setVisibility(View.GONE);
        // show and configure the account view
        accountView.setVisibility(View.VISIBLE);
        // initialise view references
        SimpleDraweeView backgroundIv = (SimpleDraweeView) accountView.findViewById(R.id.profile_cover_image);
        SimpleDraweeView avatarIv = (SimpleDraweeView) accountView.findViewById(R.id.profile_image);
        TextView alternateNameTv = (TextView) accountView.findViewById(R.id.profile_username);
        TextView nameTv = (TextView) accountView.findViewById(R.id.profile_name);
        //get Huntid from Parse User query
        int userId = currentUser.getInt("huntId");
        // build the avatar URL and read the names
        String avatarUrl = "http://avatars-cdn.producthunt.com/" + userId + "/88";
        String name = currentUser.getString("name");
        String username = currentUser.getString("username");
        // build the URL string
        String imageUrl = getString(R.string.blurred_image_url_template, userId, "176px", 30);
        // parse the URL
        Uri imageUri = Uri.parse(imageUrl);
        Uri avatarUri = Uri.parse(avatarUrl);
        // load the images
        backgroundIv.setImageURI(imageUri);
        avatarIv.setImageURI(avatarUri);
        //set name and alternate name
        nameTv.setText(name);
        alternateNameTv.setText("@" + username);

        // assign an onclick listener to open this user’s profile
        accountView.setOnClickListener(new UserProfileClickListener(this, userId));
    }

    protected final void showChromeIfAutoHide(boolean show) {
        if (autoHideEnabled && show) {
            animateChrome(true);
        }
    }

    // hook for containing activity
    protected static void onDrawerHook() {
    }

    // read whether the drawer is opened or not
    protected final boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    // close the drawer if we are catching the onBackPressed() event
    protected final void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    // create nav menu item view
    private View createNavItemView(int itemId, boolean selected) {
        //define a view object
        View itemView;
        //if item is a seperator. create a view for it
        if (isSeparator(itemId)) {
            itemView = getLayoutInflater().inflate(R.layout.navdrawer_separator, navItemsContainer, false);
            // disable this item
            UiUtils.disableView(itemView);
        } else {
            // create the actual menu item
            itemView = getLayoutInflater().inflate(R.layout.navdrawer_item, navItemsContainer, false);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            //Render based off which resource we have selected
            int iconId = itemId >= 0 && itemId < navIcons.length ? navIcons[itemId] : 0;
            int titleId = itemId >= 0 && itemId < navTitles.length ? navTitles[itemId] : 0;

            // set menu item icon and/or title
            iconView.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            }
            titleView.setText(getString(titleId));
            styleNavItem(itemView, itemId, selected);
            itemView.setOnClickListener(new PageClickListener(this, itemId));
        }
        return itemView;
    }

    // navigate to the page of the given nav item
    private void navigateTo(int itemId) {
        // Each page starts its activity and finishes this one, so drawer pages do not stack.
        // Logout returns to products. Other ids do nothing.
        switch (itemId) {
            case 0:
                // open products page
                startActivity(new Intent(this, BrowsePostsActivity.class));
                finish();
                break;
            case 1:
                // open collections page
                startActivity(new Intent(this, BrowseCollectionsActivity.class));
                finish();
                break;
            case 2:
                // open activity page
                startActivity(new Intent(this, BrowseNotificationsActivity.class));
                finish();
                break;
            case 3:
                // logout current user
                ParseUser.logOut();
                // open products page
                startActivity(new Intent(this, BrowsePostsActivity.class));
                finish();
                break;
            default:
                return;
        }
    }

    // read if the item is a menu separator
    private static boolean isSeparator(int itemId) {
        // Separators are inflated disabled and are never styled or given a click listener.
        return itemId == -2 || itemId == -3;
    }

    // style menu item views
    final void styleNavItem(View navItemView, int itemId, boolean selected) {
        if (!isSeparator(itemId)) {
            ImageView iconView = (ImageView) navItemView.findViewById(R.id.icon);
            TextView titleView = (TextView) navItemView.findViewById(R.id.title);
            // set the selected background
            if (selected) {
                navItemView.setBackgroundResource(R.drawable.selected_navdrawer_item_background);
            }
            // style the icon and menu item text
            titleView.setTextColor(selected ? getResources().getColor(R.color.navdrawer_text_color_selected) :
                    getResources().getColor(R.color.navdrawer_text_color));
            iconView.setColorFilter(selected ? getResources().getColor(R.color.navdrawer_icon_tint_selected) :
                    getResources().getColor(R.color.navdrawer_icon_tint));
        }
    }
}
