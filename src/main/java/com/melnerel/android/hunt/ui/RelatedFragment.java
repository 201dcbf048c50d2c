/*
 * Shows a post's related posts and then its related links as one grid of two sections. newInstance
 * packs the inputs into the arguments Bundle, and onCreate reads them back. onCreateView adds a
 * blank header postHeight tall and the scroll listener, and onViewCreated builds the section
 * inventory sized from the two lists. CollectionView then calls createItemView and bindItemView,
 * which pick layout and binder by section key; bound rows route taps through listener classes
 * holding this fragment.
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
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.Posts.Post;
import com.melnerel.android.hunt.model.retrofit.RelatedLinks;
import com.melnerel.android.hunt.model.retrofit.RelatedLinks.RelatedLink;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;
import com.melnerel.android.hunt.ui.widget.CollectionSection;
import com.melnerel.android.hunt.ui.widget.CollectionView;
import com.melnerel.android.hunt.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Post detail tab listing the related posts followed by the related links. The hosting activity
 * must implement RelatedCallbacks, or onAttach throws.
 */
public class RelatedFragment extends Fragment implements CollectionAdapter, CollectionScroller {
    public static final String TAG = RelatedFragment.class.getSimpleName();
    /**
     * Section keys; createItemView and bindItemView test only for SECTION_LINKS, so any other key
     * is treated as a post.
     */
    private static final int SECTION_POSTS = 1;
    private static final int SECTION_LINKS = 2;
    private final AbsListView.OnScrollListener scrollListener = new RelatedScrollListener(this);
    int position;
    private int postHeight;
    /**
     * Start empty so onViewCreated can call size() even when the arguments hold no model or a null
     * list.
     */
    private List<Post> posts = new ArrayList<>();
    private List<RelatedLink> links = new ArrayList<>();
    private CollectionView postsView;
    private TextView emptyText;
    /**
     * Set in onAttach and null after onDetach; package-private so the listener classes in this
     * package can reach it.
     */
    RelatedCallbacks callbacks;

    /**
     * Everything goes into the arguments Bundle, so a fragment recreated by the framework reads
     * the same position, height and models back in onCreate.
     */
    public static RelatedFragment newInstance(int position, int postHeight, Posts posts, RelatedLinks relatedLinks) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("post_height", postHeight);
        args.putSerializable("posts", posts);
        args.putSerializable("related_links", relatedLinks);
        RelatedFragment fragment = new RelatedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the lists stay empty and position and postHeight stay 0, giving a
        // zero-height header.
        if (args != null) {
            this.position = args.getInt("position");
            this.postHeight = args.getInt("post_height");
            // A missing model or a null list counts as empty.
            Posts p = (Posts) args.getSerializable("posts");
            if (p != null && p.getPosts() != null) {
                this.posts = p.getPosts();
            }
            RelatedLinks l = (RelatedLinks) args.getSerializable("related_links");
            if (l != null && l.getRelatedLinks() != null) {
                this.links = l.getRelatedLinks();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the profile posts layout, which must hold the posts_collection_view and
        // empty_text views.
        View rootView = inflater.inflate(R.layout.fragment_profile_posts, container, false);
        this.postsView = (CollectionView) rootView.findViewById(R.id.posts_collection_view);
        this.emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // Before API 19 a list view refuses addHeaderView while an adapter is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.postsView.setAdapter(null);
        }
        // Blank header that keeps the first row below the post header
        View headerSpace = new View(getActivity());
        // The header is postHeight tall, so with postHeight 300 the first row starts 300 px down,
        // under the post header.
        headerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.postHeight));
        this.postsView.addHeaderView(headerSpace);
        this.postsView.setOnScrollListener(this.scrollListener);
        // Shifted by the same amount so the empty message sits below the header.
        this.emptyText.setTranslationY(this.postHeight);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getResources below needs an attached host, so nothing is built when the fragment is not
        // added.
        if (!isAdded()) {
            return;
        }
        int columns = getResources().getInteger(R.integer.post_related_columns);
        CollectionInventory inventory = new CollectionInventory();
        CollectionSection postsSection = new CollectionSection(SECTION_POSTS).setColumns(columns);
        postsSection.offset = 0;
        postsSection.itemCount = this.posts.size();
        inventory.addGroup(postsSection);
        CollectionSection linksSection = new CollectionSection(SECTION_LINKS).setColumns(columns);
        // Links start right after the posts: with 3 posts and 2 links the posts take data indexes
        // 0 to 2 and the links 3 and 4.
        linksSection.offset = this.posts.size();
        linksSection.itemCount = this.links.size();
        inventory.addGroup(linksSection);
        this.postsView.setCollectionAdapter(this);
        this.postsView.updateInventory(inventory, true);
        // Hidden as soon as either list has an entry, for example 0 posts and 1 link.
        this.emptyText.setVisibility(this.posts.isEmpty() && this.links.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without RelatedCallbacks fails this cast, and the rethrow names that
            // activity.
            this.callbacks = (RelatedCallbacks) activity;
        } catch (ClassCastException e) {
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
        return null;
    }

    @Override
    public final void bindHeaderView(View view, String title) {
    }

    @Override
    public final View createItemView(Context context, int sectionKey, ViewGroup parent) {
        // Any key other than SECTION_LINKS gets the post layout, matching the else branch in
        // bindItemView.
        int layout = sectionKey == SECTION_LINKS ? R.layout.list_item_related_link : R.layout.list_item_post;
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public final void bindItemView(View view, int sectionKey, int indexInSection, int dataIndex, Object itemData) {
        if (sectionKey == SECTION_LINKS) {
            // Indexed by indexInSection, not dataIndex, because each list starts at 0 within its
            // section: with 3 posts, data index 3 is indexInSection 0, the first link.
            bindLink(view, this.links.get(indexInSection));
        } else {
            bindPost(view, this.posts.get(indexInSection));
        }
    }

    private void bindPost(View view, Post post) {
        // A null entry returns early and leaves the view as it was last bound.
        if (post == null) {
            return;
        }
        TextView votesView = (TextView) view.findViewById(R.id.post_upvotes);
        TextView nameView = (TextView) view.findViewById(R.id.post_name);
        TextView taglineView = (TextView) view.findViewById(R.id.post_tagline);
        SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.post_user_avatar);

        // The avatar URL is the "88px" entry of the author's image_url map.
        avatarView.setImageURI(Uri.parse(post.getUser().getImage_url().get("88px")));
        votesView.setText(String.valueOf(post.getVotes_count()));
        UiUtils.bindVoteState(getActivity(), votesView, post.getCurrent_user());
        nameView.setText(post.getName());
        taglineView.setText(post.getTagline());

        // The whole row opens the post, with its id fixed at bind time.
        view.setOnClickListener(new RelatedPostClickListener(this, post.getId()));
    }

    private void bindLink(View view, RelatedLink link) {
        if (link == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.related_link_title)).setText(link.getTitle());
        ((TextView) view.findViewById(R.id.related_link_domain)).setText(link.getDomain());
        // Only the target view takes taps here, carrying the link URL captured at bind time.
        view.findViewById(R.id.related_link_target).setOnClickListener(new RelatedLinkClickListener(this, link.getUrl()));
    }

    // CollectionScroller

    /**
     * Places list position 1, the first row after the header space, offset px from the top. An
     * offset of 0 is applied only while the list is still at its top; nothing happens before the
     * view exists.
     */
    @Override
    public final void scrollTo(int offset) {
        // Position 0 is the header space. For example offset 0 with first visible position 3 does
        // nothing, while offset -120 always puts the top of row 1 at 120 px above the list's top.
        if (this.postsView != null && (offset != 0 || this.postsView.getFirstVisiblePosition() <= 0)) {
            this.postsView.setSelectionFromTop(1, offset);
        }
    }
}
