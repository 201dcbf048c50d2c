/*
 * Shows a list of users, handed in as a serialized Users model, with one entry per user below a
 * blank header as tall as the page header above the pager. newInstance packs the page position,
 * the header height and the users into the arguments, and onCreate unpacks them. onCreateView
 * builds the list with its spacer and scroll listener. onViewCreated wraps the users in a
 * single-section inventory, and the fragment itself binds that inventory as the CollectionAdapter.
 * Row taps and scrolls go through small listener classes to the UsersCallbacks host, which is set
 * in onAttach and cleared in onDetach.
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
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.model.retrofit.Users.User;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;
import com.melnerel.android.hunt.ui.widget.CollectionSection;
import com.melnerel.android.hunt.ui.widget.CollectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab listing users (a post's voters, a profile's followers or followings). The hosting activity
 * must implement UsersCallbacks, or onAttach throws.
 */
public class UsersFragment extends Fragment implements CollectionAdapter, CollectionScroller {
    public static final String TAG = UsersFragment.class.getSimpleName();
    private static final int SECTION_USERS = 1;
    /**
     * Made once per fragment and reused for each view it creates; at every scroll it reads
     * position and callbacks from this fragment.
     */
    private final AbsListView.OnScrollListener scrollListener = new UsersScrollListener(this);
    /**
     * Page index within the pager, sent with every scroll report; it is package-private so the
     * scroll listener can read it.
     */
    int position;
    /**
     * Height in px of the page header; it sets the spacer row's height and how far the empty text
     * is pushed down.
     */
    private int postHeight;
    private List<User> users = new ArrayList<>();
    private CollectionView usersView;
    private TextView emptyText;
    /**
     * Null while detached; the row and scroll listeners read it directly and skip their call when
     * it is null.
     */
    UsersCallbacks callbacks;

    public static UsersFragment newInstance(int position, int postHeight, Users users) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("post_height", postHeight);
        // The model is stored with putSerializable, so Users must stay Serializable for this to
        // work.
        args.putSerializable("users", users);
        UsersFragment fragment = new UsersFragment();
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
            // A missing model or a null list counts as empty.
            Users u = (Users) args.getSerializable("users");
            if (u != null && u.getUsers() != null) {
                this.users = u.getUsers();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_posts, container, false);
        this.usersView = (CollectionView) rootView.findViewById(R.id.posts_collection_view);
        this.emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // Before API 19 a list view refuses addHeaderView while an adapter is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.usersView.setAdapter(null);
        }
        // Blank header that keeps the first row below the page header
        View headerSpace = new View(getActivity());
        // Because the spacer is exactly postHeight tall, list position 1 starts where the page
        // header ends.
        headerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.postHeight));
        this.usersView.addHeaderView(headerSpace);
        this.usersView.setOnScrollListener(this.scrollListener);
        // Pushes the empty text down by the same height so the page header does not cover it.
        this.emptyText.setTranslationY(this.postHeight);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips building rows once the fragment is no longer added to its activity.
        if (!isAdded()) {
            return;
        }
        CollectionInventory inventory = new CollectionInventory();
        CollectionSection section = new CollectionSection(SECTION_USERS)
                .setColumns(getResources().getInteger(R.integer.post_related_columns));
        // The row count comes from this value: with 7 users and 2 columns, CollectionView builds 4
        // item rows, and the last one holds one placeholder cell.
        section.itemCount = this.users.size();
        inventory.addGroup(section);
        // setCollectionAdapter refreshes against the still-empty default inventory; the real rows
        // are built by updateInventory on the next line.
        this.usersView.setCollectionAdapter(this);
        this.usersView.updateInventory(inventory, true);
        this.emptyText.setVisibility(this.users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (UsersCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name so the failure says which host lacks
            // UsersCallbacks.
            throw new ClassCastException(activity.toString() + " must implement fragment's callbacks");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The listeners check for null, so later scrolls and taps are ignored.
        this.callbacks = null;
    }

    // CollectionAdapter

    @Override
    public final View createHeaderView(Context context, ViewGroup parent) {
        // Returning null means no header row, even for a collapsed section.
        return null;
    }

    @Override
    public final void bindHeaderView(View view, String title) {
    }

    @Override
    public final View createItemView(Context context, int sectionKey, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_user, parent, false);
    }

    @Override
    public final void bindItemView(View view, int sectionKey, int indexInSection, int dataIndex, Object itemData) {
        // indexInSection picks the user, which works because this is the only section; dataIndex
        // and itemData are not used.
        User user = this.users.get(indexInSection);
        if (user == null) {
            // A null entry returns before any view is touched, so the row keeps what it showed
            // before.
            return;
        }
        SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.user_name);
        TextView headlineView = (TextView) view.findViewById(R.id.user_headline);

        // The avatar URL comes from the image map's "88px" entry.
        avatarView.setImageURI(Uri.parse(user.getImage_url().get("88px")));
        nameView.setText(user.getName());
        // An empty or missing headline falls back to "@username".
        headlineView.setText(!TextUtils.isEmpty(user.getHeadline()) ? user.getHeadline() : "@" + user.getUsername());

        // A new listener is set on each bind, so a recycled row opens the user it currently shows.
        view.findViewById(R.id.user_target).setOnClickListener(new UserClickListener(this, user.getId()));
    }

    // CollectionScroller

    /**
     * Places list position 1, the first row after the header space, offset px from the top. An
     * offset of 0 is applied only while the list is still at its top; nothing happens before the
     * view exists.
     */
    @Override
    public final void scrollTo(int offset) {
        // When offset is 0 and the list is already scrolled down, the call is skipped, so that tab
        // stays where the user left it.
        if (this.usersView != null && (offset != 0 || this.usersView.getFirstVisiblePosition() <= 0)) {
            this.usersView.setSelectionFromTop(1, offset);
        }
    }
}
