/*
 * Hosts the collections screen inside the navigation drawer shell. It sets up the layout and the
 * auto-hiding toolbar, and pushes the top clearance into the embedded CollectionsFragment's list
 * on each resume. Collection clicks and authorization failures come back from the fragment through
 * the CollectionActionListener methods. A click launches CollectionDetailActivity.
 */
package com.melnerel.android.hunt.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.Analytics;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.ui.widget.CollectionView;

public class BrowseCollectionsActivity extends NavDrawerActivity implements CollectionActionListener {

    public static final String TAG = BrowseCollectionsActivity.class.getSimpleName();

    @Override
    protected final int getSelectedNavItem() {
        // Position of this screen in the navigation drawer; the posts screen uses 0 and
        // notifications uses 2.
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate may already have finished the activity, and then no layout is set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_browse_collections);

        Analytics.trackScreen("Collections");

        // Zero for both animation resources turns off the switch animation between drawer screens.
        overridePendingTransition(0,0);

        addAutoHideView(findViewById(R.id.toolbar_actionbar));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so the view declared in the layout exists by now; the null check
        // covers a layout without it.
        CollectionView collectionView = (CollectionView) findViewById(R.id.collections_collection_view);
        if (collectionView != null) {
            enableAutoHide(collectionView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragment and its list may both be absent, so each is checked before the clearance is
        // applied.
        CollectionsFragment collectionsFragment = (CollectionsFragment) getSupportFragmentManager().findFragmentById(R.id.collections_fragment);
        if (collectionsFragment != null) {
            int contentTopClearance = UiUtils.getContentTopClearance(this);
            if (collectionsFragment.collectionView != null) {
                collectionsFragment.collectionView.setContentTopClearance(contentTopClearance);
            }
        }
    }

    @Override
    public final void onCollectionClick(int collectionId, Collections.Collection collection) {
        Analytics.trackEvent("Collections", "Select collection", String.valueOf(collectionId));
        // These extra keys are the ones CollectionDetailActivity reads, and it finishes when
        // collectionId is missing or 0. The collection's user must be non-null, since its name is
        // read here.
        Intent i = new Intent(this, CollectionDetailActivity.class);
        i.putExtra("collectionId", collectionId);
        i.putExtra("collectionName", collection.getName());
        i.putExtra("collectionTitle", collection.getTitle());
        i.putExtra("collectionBackground", collection.getBackground_image_url());
        i.putExtra("collectionUserName", collection.getUser().getName());
        i.putExtra("collectionUrl", collection.getCollection_url());
        startActivity(i);
    }

    @Override
    public final void onUnauthorized() {
        showSessionExpiredDialog();
    }

}
