/*
 * Shows a profile's collections as one section, with a resource-defined column count, in a
 * CollectionView. The list sits under a blank header of postHeight pixels. newInstance packs the
 * pager position, header height and serialized Collections into arguments, and onCreate unpacks
 * them. onCreateView adds the blank header and the scroll listener. onViewCreated builds the
 * one-section inventory and installs this fragment as the item adapter. The view then calls
 * createItemView and bindItemView for each cell. Each bound row sends taps through the host's
 * CollectionsFragmentCallbacks, which onAttach gets by casting the activity.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.model.retrofit.Collections.Collection;
import com.melnerel.android.hunt.model.retrofit.Users.User;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;
import com.melnerel.android.hunt.ui.widget.CollectionSection;
import com.melnerel.android.hunt.ui.widget.CollectionView;

import java.util.List;

public class ProfileCollectionsFragment extends Fragment implements CollectionAdapter, CollectionScroller {
    public static final String TAG = ProfileCollectionsFragment.class.getSimpleName();
    /**
     * Built once per fragment instance and set again in every onCreateView, so a recreated view
     * reports through the same listener.
     */
    private AbsListView.OnScrollListener scrollListener = new CollectionScrollListener(this);
    /**
     * Pager index from the arguments; the scroll listener sends it with each scroll event.
     */
    int position;
    /**
     * Pixel height of the blank header and of the empty message's downward shift.
     */
    private int postHeight;
    private List<Collection> collections;
    private CollectionView collectionView;
    private TextView emptyText;
    /**
     * Host activity, set in onAttach and cleared in onDetach; listeners read it when their event
     * arrives.
     */
    CollectionsFragmentCallbacks callbacks;

    /**
     * The argument keys here must match the ones onCreate reads; the collections travel as a
     * Serializable.
     */
    public static ProfileCollectionsFragment newInstance(int position, int postHeight, Collections collection) {
        Bundle args = new Bundle();
        ProfileCollectionsFragment fragment = new ProfileCollectionsFragment();
        args.putInt("position", position);
        args.putInt("post_height", postHeight);
        args.putSerializable("collections", collection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.position = args.getInt("position");
            this.postHeight = args.getInt("post_height");
            this.collections = ((Collections) args.getSerializable("collections")).getCollections();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_collections, container, false);
        this.collectionView = (CollectionView) rootView.findViewById(R.id.collections_collection_view);
        this.emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // Before KitKat the list's adapter is cleared first, so the header below is added while no
        // adapter is set; the real one arrives through setCollectionAdapter in onViewCreated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.collectionView.setAdapter(null);
        }
        // Empty header that keeps the list below the profile header
        View header_space = new View(getActivity());
        // The blank header is postHeight tall, so with postHeight 300 the first collection starts
        // 300 px down.
        header_space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.postHeight));
        this.collectionView.addHeaderView(header_space);
        this.collectionView.setOnScrollListener(this.scrollListener);
        // Shifting the empty message by the same height places it where the first row would start.
        this.emptyText.setTranslationY(this.postHeight);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getResources needs the fragment attached, so the inventory is built only while it is
        // added.
        if (isAdded()) {
            CollectionInventory collectionInventory = new CollectionInventory();
            // The section key comes back as sectionKey in createItemView and bindItemView, which
            // ignore it; the column count is a resource value.
            CollectionSection collectionSection = new CollectionSection(1453).setColumns(getResources().getInteger(R.integer.post_related_columns));
            // One section whose item count equals the list size. bindItemView indexes
            // this.collections by dataIndex, so the two must stay in step.
            collectionSection.itemCount = this.collections.size();
            collectionInventory.addGroup(collectionSection);
            this.collectionView.setCollectionAdapter(this);
            this.collectionView.updateInventory(collectionInventory, true);
            // The message shows only for an empty list.
            this.emptyText.setVisibility(this.collections.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (CollectionsFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement fragment's callbacks");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the host lets the scroll listener drop events that arrive after detach.
        this.callbacks = null;
    }

    @Override
    public final View createHeaderView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public final void bindHeaderView(View view, String headerData) {
    }

    @Override
    public final View createItemView(Context context, int sectionKey, ViewGroup cell) {
        // Inflating with the cell as parent but not attached gives the row the cell's layout
        // params without adding it to the cell.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_collection, cell, false);
    }

    @Override
    public final void bindItemView(View view, int sectionKey, int indexInSection, int dataIndex, Object data) {
        Collection collection = this.collections.get(dataIndex);
        if (collection != null) {
            int collection_id = collection.getId();
            View target = view.findViewById(R.id.collection_target);
            SimpleDraweeView background = (SimpleDraweeView) view.findViewById(R.id.collection_background);
            TextView collection_name = (TextView) view.findViewById(R.id.collection_name);
            TextView user_name = (TextView) view.findViewById(R.id.collection_user_name);
            User user = collection.getUser();
            String background_uri = collection.getBackground_image_url();
            // A null or empty URL hides the image view, so a recycled row keeps no earlier
            // background; otherwise the URL goes through UiUtils.getImageUrl first.
            if (!TextUtils.isEmpty(background_uri)) {
                background.setVisibility(View.VISIBLE);
                background.setImageURI(Uri.parse(UiUtils.getImageUrl(background_uri)));
            } else {
                background.setVisibility(View.GONE);
            }
            collection_name.setText(collection.getName());
            user_name.setText("By " + user.getName());
            // A new listener on each bind replaces the one left by the row's previous collection,
            // so a tap carries this row's id and object.
            target.setOnClickListener(new CollectionClickListener(this, collection_id, collection));
        }
    }

    @Override
    public final void scrollTo(int offset) {
        // Places row 1 offset pixels below the list top, except when offset is 0 and the list has
        // already moved past its first position: with offset 0 and first visible position 3
        // nothing changes, while offset 120 puts row 1 120 px down.
        if (this.collectionView != null && (offset != 0 || this.collectionView.getFirstVisiblePosition() <= 0)) {
            this.collectionView.setSelectionFromTop(1, offset);
        }
    }
}
