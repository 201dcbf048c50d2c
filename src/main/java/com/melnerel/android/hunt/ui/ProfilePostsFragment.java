/*
 * Lists a profile's posts in a CollectionView as one section, with a resource-defined column
 * count, under a blank header of postHeight pixels. newInstance stores the pager position, header
 * height, profile id and serialized Posts as arguments, and onCreate reads them back. onCreateView
 * adds the blank header and scroll listener, and onViewCreated builds the one-section inventory
 * and installs this fragment as the item adapter. bindItemView fills each post row. A row tap goes
 * to openPost, and an author avatar tap goes to navigateTo on the host's PostsFragmentCallbacks,
 * which onAttach gets by casting the activity.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.util.UiUtils;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.Posts.Post;
import com.melnerel.android.hunt.model.retrofit.Users.User;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;
import com.melnerel.android.hunt.ui.widget.CollectionSection;
import com.melnerel.android.hunt.ui.widget.CollectionView;

import java.util.List;

public class ProfilePostsFragment extends Fragment implements CollectionAdapter, CollectionScroller {
    public static final String TAG = ProfilePostsFragment.class.getSimpleName();
    /**
     * Built once per fragment instance and set again in every onCreateView.
     */
    private AbsListView.OnScrollListener scrollListener = new ProfilePostsScrollListener(this);
    /**
     * Pager index from the arguments; the scroll listener sends it with each scroll event.
     */
    int position;
    /**
     * Id of the profile being shown; bindItemView compares each post's author against it.
     */
    private int profileId;
    /**
     * Pixel height of the blank header and of the empty message's downward shift.
     */
    private int postHeight;
    private List<Post> posts;
    private CollectionView postsView;
    private TextView emptyText;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the click and scroll listeners read
     * it when their event arrives.
     */
    PostsFragmentCallbacks callbacks;

    /**
     * The argument keys here must match the ones onCreate reads; the posts travel as a
     * Serializable.
     */
    public static ProfilePostsFragment newInstance(int position, int postHeight, int profileId, Posts posts) {
        Bundle args = new Bundle();
        ProfilePostsFragment fragment = new ProfilePostsFragment();
        args.putInt("position", position);
        args.putInt("post_height", postHeight);
        args.putInt("profile_id", profileId);
        args.putSerializable("posts", posts);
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
            this.profileId = args.getInt("profile_id");
            this.posts = ((Posts) args.getSerializable("posts")).getPosts();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_posts, container, false);
        this.postsView = (CollectionView) rootView.findViewById(R.id.posts_collection_view);
        this.emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // Before KitKat the list's adapter is cleared first, so the header below is added while no
        // adapter is set; the real one arrives through setCollectionAdapter in onViewCreated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.postsView.setAdapter(null);
        }
        // Empty header that keeps the list below the profile header
        View header_space = new View(getActivity());
        // The blank header is postHeight tall, so with postHeight 300 the first post starts
        // 300 px down.
        header_space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.postHeight));
        this.postsView.addHeaderView(header_space);
        this.postsView.setOnScrollListener(this.scrollListener);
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
            CollectionSection collectionSection = new CollectionSection(1337).setColumns(getResources().getInteger(R.integer.post_related_columns));
            // One section whose item count equals the list size. bindItemView indexes this.posts
            // by dataIndex, so the two must stay in step.
            collectionSection.itemCount = this.posts.size();
            collectionInventory.addGroup(collectionSection);
            this.postsView.setCollectionAdapter(this);
            this.postsView.updateInventory(collectionInventory, true);
            // The message shows only for an empty list.
            this.emptyText.setVisibility(this.posts.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (PostsFragmentCallbacks) activity;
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
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_post, cell, false);
    }

    @Override
    public final void bindItemView(View view, int sectionKey, int indexInSection, int dataIndex, Object data) {
        Post post = this.posts.get(dataIndex);
        if (post != null) {
            User user = post.getUser();
            int post_id = post.getId();
            int user_id = user.getId();

            TextView votes_count = (TextView) view.findViewById(R.id.post_upvotes);
            TextView post_name = (TextView) view.findViewById(R.id.post_name);
            TextView post_desc = (TextView) view.findViewById(R.id.post_tagline);
            SimpleDraweeView post_avatar = (SimpleDraweeView) view.findViewById(R.id.post_user_avatar);

            // The avatar is the entry under the key "88px" in the author's image map.
            post_avatar.setImageURI(Uri.parse(post.getUser().getImage_url().get("88px")));
            votes_count.setText(String.valueOf(post.getVotes_count()));
            UiUtils.bindVoteState(getActivity(), votes_count, post.getCurrent_user());
            post_name.setText(post.getName());
            post_desc.setText(post.getTagline());

            // Tapping anywhere on the row opens this post; each bind replaces the previous row's
            // listener.
            view.setOnClickListener(new ProfilePostClickListener(this, post_id));
            // The profile owner's own avatar does not link to the profile again, also in a row
            // recycled from another author's post
            if (user_id != this.profileId) {
                post_avatar.setOnClickListener(new UserAvatarClickListener(this, user_id));
            } else {
                post_avatar.setOnClickListener(null);
                // setOnClickListener makes a view clickable even with a null listener, so
                // clickability is switched off after it, not before.
                post_avatar.setClickable(false);
            }
        }
    }

    @Override
    public final void scrollTo(int offset) {
        // Places row 1 offset pixels below the list top, except when offset is 0 and the list has
        // already moved past its first position: with offset 0 and first visible position 3
        // nothing changes, while offset 120 puts row 1 120 px down.
        if (this.postsView != null && (offset != 0 || this.postsView.getFirstVisiblePosition() <= 0)) {
            this.postsView.setSelectionFromTop(1, offset);
        }
    }
}
