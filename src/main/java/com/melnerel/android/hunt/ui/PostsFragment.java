/*
 * Shows a list of posts grouped into date sections on a CollectionView. newInstance stores the
 * posts, a header flag and a header height in the arguments, and onCreate reads them back.
 * onCreateView inflates the list with a blank spacer header of that height, and onActivityCreated
 * builds the section inventory and binds this fragment as the collection adapter. The list then
 * calls back into the create and bind methods, while row clicks and scroll events go to the host
 * activity, which must implement PostsListener.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionSection;
import com.melnerel.android.hunt.ui.widget.CollectionView;
import com.melnerel.android.hunt.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PostsFragment extends Fragment implements CollectionAdapter {
    public static final String TAG = PostsFragment.class.getSimpleName();
    CollectionView   collectionView;
    /**
     * The host activity, cast in onAttach and cleared in onDetach. The click and scroll listener
     * classes read this field directly, and the scroll listener checks it for null.
     */
    PostsListener    listener;
    /**
     * Posts in display order. buildInventory walks this list to form sections, and bindItemView
     * indexes it by absolute position, so both must see the same order.
     */
    private List<Posts.Post> posts;
    /**
     * Height in pixels of the blank spacer view added above the list.
     */
    private int              headerHeight;
    /**
     * When false, the next rebuild in onActivityCreated() carries the list's scroll state across
     * the update. onActivityCreated() always resets it to false.
     */
    private boolean          needsReload      = false;
    /**
     * When false, createHeaderView returns null. The flag is also copied into each section's
     * collapsed field.
     */
    private boolean          showHeader       = false;

    /**
     * Created once per fragment, so every onCreateView attaches the same listener instance.
     */
    private AbsListView.OnScrollListener scrollListener =
            new PostsScrollListener(this);

    public static PostsFragment newInstance(Posts       posts,
                                            boolean     showHeader,
                                            int         headerHeight) {
        Bundle args = new Bundle();

        // putSerializable requires Posts to be Serializable.
        args.putSerializable("posts", posts);
        args.putBoolean("show_header", showHeader);
        args.putInt("header_height", headerHeight);

        PostsFragment fragment = new PostsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Rebuilds the grouped inventory and binds it to the list. It returns early when isAdded() is false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (!isAdded()) {
            return;
        }

        Parcelable state = null;
        CollectionInventory inventory = buildInventory();
        if (!this.needsReload) {
            state = this.collectionView.onSaveInstanceState();
        }

        collectionView.setCollectionAdapter(this);
        this.collectionView.updateInventory(inventory, this.needsReload);

        // state is null whenever needsReload was true, so no restore happens in that case.
        if (state != null) {
            collectionView.onRestoreInstanceState(state);
        }
        this.needsReload = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes PostsListener a requirement on the host. A host that lacks it fails
            // here with a descriptive message rather than at first use.
            this.listener = (PostsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement fragment's callbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Requires the "posts" argument whenever arguments exist, because getPosts is called
            // on the result directly.
            this.posts = ((Posts) args.getSerializable("posts")).getPosts();
            // getBoolean and getInt give false and 0 for missing keys.
            this.showHeader = args.getBoolean("show_header");
            this.headerHeight = args.getInt("header_height");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_posts_collection, container, false);
        this.collectionView =
                (CollectionView)root.findViewById(R.id.collection_view);
        // Before KitKat, list views reject a header view added while a plain adapter is set, so
        // any adapter is cleared first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            collectionView.setAdapter(null);
        }

        // An empty view headerHeight pixels tall pads the top of the list. Because it is added as
        // a list header, it scrolls away with the rows.
        View header = new View(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, this.headerHeight));
        collectionView.addHeaderView(header);

        collectionView.setOnScrollListener(scrollListener);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is told each time this view is created.
        this.listener.onPostsViewCreated();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity. PostsScrollListener
        // checks for this null.
        listener = null;
    }

    @Override
    public View createHeaderView(
            final Context context, final ViewGroup parent) {
        // With showHeader false, no header view is inflated and null is returned instead.
        if (!this.showHeader) {
            return null;
        }
        return ((LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_item_post_header, parent, false);
    }

    @Override
    public void bindHeaderView(final View view, final String title) {
        TextView postsDate =
                (TextView) view.findViewById(R.id.posts_date);
        // The null check lets a header layout without a posts_date view be bound without failing.
        if (postsDate != null) {
            postsDate.setText(title);
        }
    }

    @Override
    public View createItemView(
            final Context context, final int position, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.list_item_post, parent, false);
    }

    @Override
    public void bindItemView(final View view,
                             final int section,
                             final int row,
                             final int position,
                             final Object item) {
        // position, not section and row, is the index into posts, so it must match the order
        // buildInventory walked. A null post leaves the view as it was.
        Posts.Post post = this.posts.get(position);
        if (post != null) {
            Users.User user   = post.getUser();
            int        postId = post.getId();
            int        userId = user.getId();
            // The avatar address is taken from the user's image map under the "88px" key.
            Uri        photo  = Uri.parse(user.getImage_url().get("88px"));

            View    target       =
                    view.findViewById(R.id.post_target);
            TextView  upvotes    =
                    (TextView) view.findViewById(R.id.post_upvotes);
            TextView  name       =
                    (TextView) view.findViewById(R.id.post_name);
            TextView  tagline    =
                    (TextView) view.findViewById(R.id.post_tagline);
            SimpleDraweeView avatar     =
                    (SimpleDraweeView) view
                            .findViewById(R.id.post_user_avatar);

            upvotes.setText(String.valueOf(post.getVotes_count()));
            UiUtils.bindVoteState(getActivity(),
                    upvotes, post.getCurrent_user());
            name.setText(post.getName());
            tagline.setText(post.getTagline());
            avatar.setImageURI(photo);

            // New listeners are made on every bind, so a recycled view always carries the ids of
            // the post it currently shows.
            target.setOnClickListener(new PostClickListener(this, postId, target));
            avatar.setOnClickListener(new PostAvatarClickListener(this, userId, avatar));
        }
    }

    /**
     * Groups consecutive posts that share a day title into sections. The loop keeps one open
     * section, and each post either extends it or closes it into the inventory and opens a new one
     * at the post's own index. The last open section is added after the loop. Example: days A, A,
     * B, A give sections A (offset 0, 2 items), B (offset 2, 1 item) and A (offset 3, 1 item),
     * because only adjacent posts merge.
     */
    private CollectionInventory buildInventory() {
        CollectionInventory inventory =
                new CollectionInventory();
        // The column count comes from resources, so it can vary with the device configuration.
        int columnCount =
                getResources().getInteger(R.integer.explore_posts_columns);

        CollectionSection section = null;
        String title = "";
        // j tracks the current post's index. Starting at -1 and incrementing first makes the first
        // post index 0.
        int j = -1;

        // Some date manipulations for nicer display
        SimpleDateFormat fullDateFormat =
                new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        // This pattern both parses the day string and formats today's date for the comparison. The
        // other two formats only build titles.
        SimpleDateFormat parseDateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat shortDateFormat =
                new SimpleDateFormat("MMMM d", Locale.getDefault());

        for (Posts.Post post : this.posts) {
            j++;
            try {
                if (post.getDay() != null) {
                    Date d = parseDateFormat.parse(post.getDay());
                    // Today is detected by formatting the device's current date with the same
                    // yyyy-MM-dd pattern and comparing strings. The result therefore follows the
                    // device clock and default time zone.
                    if (parseDateFormat.format(new Date())
                            .equals(post.getDay())) {
                        title = "Today, " + shortDateFormat.format(d);
                    } else {
                        title = fullDateFormat.format(d);
                    }
                } else {
                    // Posts without a day share the empty title, so adjacent undated posts merge
                    // into one section.
                    title = "";
                }
            } catch (ParseException e) {
                // the title stays as it was
            }

            // A failed parse keeps the previous title, so a post with an unparsable day joins the
            // section before it. For the very first post that title is the initial empty string.
            if (section != null && section.title.equals(title)) {
                section.itemCount++;
                continue;
            }

            if (section != null) {
                inventory.addGroup(section);
            }

            CollectionSection newSection = new CollectionSection(123);
            // The index of the section's first post in posts.
            newSection.offset = j;
            newSection.title = title;
            newSection.collapsed = this.showHeader;
            // The object returned by setColumns becomes the open section, and itemCount is set on
            // that object.
            section = newSection.setColumns(columnCount);
            section.itemCount = 1;
        }

        // With an empty post list, section stays null and an empty inventory is returned.
        if (section != null) {
            inventory.addGroup(section);
        }

        return inventory;
    }
}
