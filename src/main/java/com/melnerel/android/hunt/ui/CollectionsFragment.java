/*
 * Loads the featured collections and lays them out as a grid in a CollectionView, acting as that
 * view's CollectionAdapter. onActivityCreated shows a loading view and requests collections with
 * search[featured]=true, passing this fragment to CollectionsCallback. prepareInventory and
 * bindItemView read the collections field, which must be set before they run. Each item binds a
 * background image, a name and an author, and gets a click listener that is given the collection.
 * The host activity must implement CollectionActionListener; the fragment takes the reference in
 * onAttach and clears it in onDetach.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.sync.HuntService;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionView;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionSection;

import java.util.HashMap;
import java.util.Map;

public class CollectionsFragment extends Fragment implements CollectionAdapter {

    public final static String TAG = CollectionsFragment.class.getSimpleName();

    /**
     * Package-private so the host activity can set its top clearance on resume.
     */
    CollectionView collectionView;
    View loadingView;
    FrameLayout emptyViewHolder;

    CollectionActionListener listener;

    Collections collections = null;
    boolean loadingInProgress = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_collections, container,
                false);
        collectionView = (CollectionView) root.findViewById(R.id.collections_collection_view);
        loadingView = root.findViewById(R.id.loading);
        emptyViewHolder = (FrameLayout) root.findViewById(R.id.empty_view_holder);

        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips the request when the fragment is no longer attached.
        if (isAdded()) {
            collectionView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            Map<String, String> options = new HashMap<>();
            // Only featured collections are requested.
            options.put("search[featured]", "true");

            HuntService sync = new HuntService();
            sync.api.collectionAll(options, new CollectionsCallback(this));
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that lacks the listener fails here at attach, with a message naming the
            // activity, rather than later on a click.
            listener = (CollectionActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement fragment's callbacks");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        listener = null;
    }

    void showErrorView(int messageResId, FrameLayout container) {
        // Without an attached activity there is no inflater to use, so nothing is shown.
        if (isAdded()) {
            View errorView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.error_view, container, false);
            TextView errorTitle = (TextView) errorView.findViewById(R.id.error_title);
            TextView errorMessage = (TextView) errorView.findViewById(R.id.error_message);
            // The title is always the generic error title; only the message changes with
            // messageResId.
            errorTitle.setText(getString(R.string.error_title));
            errorMessage.setText(getString(messageResId));
            container.addView(errorView);
            emptyViewHolder.setVisibility(View.VISIBLE);
        }
    }

    // One headerless group holding all collections
    CollectionInventory prepareInventory() {
        CollectionInventory inventory = new CollectionInventory();
        // The column count comes from a resource, so it can differ by screen configuration.
        int columns = getResources().getInteger(R.integer.explore_collections_columns);
        CollectionSection group = new CollectionSection(1).setColumns(columns);
        group.offset = 0;
        // Needs collections to be loaded. Items start at offset 0, so item indexes match list
        // positions.
        group.itemCount = collections.getCollections().size();
        group.collapsed = false;
        inventory.addGroup(group);
        return inventory;
    }

    @Override
    public View createHeaderView(Context context, ViewGroup parent) {
        // The single group has no header, so this returns null and bindHeaderView does nothing.
        return null;
    }

    @Override
    public void bindHeaderView(View headerView, String date) {

    }

    @Override
    public View createItemView(Context context, int section, ViewGroup parent) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_item_collection, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int section, int group, int item, Object collectionObject) {

        // The item index is used directly on the collections list, and the passed object is
        // ignored.
        Collections.Collection collection = collections.collections.get(item);
        if (collection != null) {

            final int collectionId = collection.getId();

            View collectionTarget = itemView.findViewById(R.id.collection_target);
            final SimpleDraweeView background = (SimpleDraweeView) itemView.findViewById(R.id.collection_background);
            final TextView name = (TextView) itemView.findViewById(R.id.collection_name);
            final TextView userName = (TextView) itemView.findViewById(R.id.collection_user_name);

            Users.User user = collection.getUser();
            String collectionBackgroundUrl = collection.getBackground_image_url();

            // Both branches set visibility, so the row never keeps the state of an earlier bind.
            if (!TextUtils.isEmpty(collectionBackgroundUrl)) {
                background.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(UiUtils.getImageUrl(collectionBackgroundUrl));
                background.setImageURI(uri);
            } else {
                background.setVisibility(View.GONE);
            }

            name.setText(collection.getName());
            // The collection's user must be non-null here.
            userName.setText("By " + user.getName());

            // The listener gets the id, the collection and the tapped view.
            collectionTarget.setOnClickListener(new BrowseCollectionClickListener(this, collectionId, collection, collectionTarget));

        }

    }

}
