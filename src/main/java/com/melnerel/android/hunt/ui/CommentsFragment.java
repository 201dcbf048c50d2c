/*
 * Shows a post's comment thread as one indented list below a blank spacer as tall as the post. The
 * thread arrives as a Serializable in the arguments and is flattened depth-first in onViewCreated.
 * Each comment's depth is stored as section item data, which bindItemView turns into left padding.
 * Scroll events, author taps and an optional jump to one comment go out through the host activity,
 * which must implement CommentsListener.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Comments;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;
import com.melnerel.android.hunt.ui.widget.CollectionSection;
import com.melnerel.android.hunt.ui.widget.CollectionView;
import com.melnerel.android.hunt.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsFragment extends Fragment implements CollectionAdapter, CollectionScroller {
    public static final String TAG = CommentsFragment.class.getSimpleName();
    private List<Comments.Comment> comments;
    CollectionView commentsView;
    /**
     * This is the value given to newInstance, and it is reported back with every scroll event.
     */
    int position;
    private List<Comments.Comment> displayedComments;
    CommentsListener listener;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Zero means there is no comment to jump to; otherwise onViewCreated scrolls to the comment
     * with this id.
     */
    private int commentId;
    private int postHeight;



    /**
     * These keys must match the ones read back in onCreate(Bundle). The comments object travels as a
     * Serializable.
     */
    public static CommentsFragment newInstance(int position, int postHeight, int commentId, Comments comments) {
        Bundle args = new Bundle();
        CommentsFragment commentsFragment = new CommentsFragment();
        args.putInt("position", position);
        args.putInt("post_height", postHeight);
        args.putInt("comment_id", commentId);
        args.putSerializable("comments", comments);

        commentsFragment.setArguments(args);
        return commentsFragment;
    }

    public CommentsFragment() {
        displayedComments = new ArrayList<>();
        scrollListener = new CommentsScrollListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            Bundle args = getArguments();

            position = args.getInt("position");
            postHeight = args.getInt("post_height");
            commentId = args.getInt("comment_id");

            // Without arguments, comments stays null, so the fragment must be created through
            // newInstance.
            comments = ((Comments) args.getSerializable("comments")).getComments();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        commentsView = (CollectionView) rootView.findViewById(R.id.comments_collection_view);

        // Older ListView versions reject a header view once an adapter is set, so any adapter is
        // cleared before addHeaderView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            commentsView.setAdapter(null);
        }

        // Empty header spacer as tall as the post
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, postHeight));
        commentsView.addHeaderView(headerView);
        commentsView.setOnScrollListener(scrollListener);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isAdded()) {
            return;
        }

        CollectionInventory inventory = new CollectionInventory();
        // setColumns turns a resource value of 0 or less into 1.
        int columns = getResources().getInteger(R.integer.post_comments_columns);

        CollectionSection commentSection = new CollectionSection(1872)
                .setColumns(columns);

        commentSection.offset = 0;
        commentSection.collapsed = false;

        // Flatten the comment tree into the displayed list
        displayedComments = flattenComments(comments, commentSection, 0);

        // addGroup stores a copy and drops sections with no items, so flattenComments must fill
        // the section first; adding it earlier would leave the list empty.
        inventory.addGroup(commentSection);

        commentsView.setCollectionAdapter(this);
        commentsView.updateInventory(inventory, true);

        // Check if we need to scroll to a particular comment
        if (commentId != 0) {
            // Counting starts at 1 because the spacer holds list position 0, so the third comment
            // ends at 3, its own list position. If no id matches, the loop stops at the last
            // comment's position.
            int offset = 0;
            for (Comments.Comment comment : displayedComments) {
                offset++; // also accounts for the header view at the top
                if (comment.getId() == commentId) {
                    break;
                }
            }

            // Scroll once the list has processed the new inventory
            commentsView.post(new ScrollToCommentRunnable(this, offset));
        }
    }


    /**
     * Any host activity that does not implement CommentsListener makes attaching fail with a
     * ClassCastException naming the activity.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (CommentsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement fragment's callbacks");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // CommentsScrollListener checks for this null, so scroll events after detaching reach no
        // activity.
        this.listener = null;
    }

    // Recursively flattens the comments, storing each one's depth as item data of the section
    private List<Comments.Comment> flattenComments(List<Comments.Comment> comments, CollectionSection section, int depth) {
        // This is a pre-order walk: a parent comes before its whole subtree, and the subtree
        // before the next sibling. itemCount grows in the same order as flatComments, so each
        // comment's item data key equals its index in displayedComments. For example, A with
        // children B and C, followed by D, gives A, B, C, D with depths 0, 1, 1, 0 under keys 0 to
        // 3. This holds only while the section starts with itemCount 0.
        List<Comments.Comment> flatComments = new ArrayList<>();
        for (Comments.Comment comment : comments) {
            flatComments.add(comment);

            Map<String, Object> data = new HashMap<>();
            data.put("depth", depth);
            section.itemCount++;
            section.itemData.put(section.itemCount - 1, data);

            // Every comment must return a non-null child list, since its size is read.
            if (comment.getChild_comments().size() > 0) {
                flatComments.addAll(flattenComments(comment.getChild_comments(), section, depth + 1));
            }
        }
        return flatComments;
    }

    // CollectionAdapter

    @Override
    public final View createHeaderView(Context context, ViewGroup parent) {
        // The list has a single untitled section, so no section header view is created and binding
        // one does nothing.
        return null;
    }

    @Override
    public final void bindHeaderView(View sectionHeader, String title) {
    }

    @Override
    public final View createItemView(Context context, int sectionKey, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.include_item_post_comment, parent, false);
    }

    @Override
    public final void bindItemView(View view, int sectionKey, int indexInSection, int dataIndex, Object tag) {
        // dataIndex indexes the flattened list built in onViewCreated.
        final Comments.Comment comment = displayedComments.get(dataIndex);

        if (comment == null) {
            return;
        }

        int depth = 0;

        // Pull and set depth data
        Map<String, Object> data = (Map<String, Object>) tag;
        // tag carries the map written by flattenComments; without it the comment is drawn at depth
        // 0.
        if (data != null && data.containsKey("depth")) {
            depth = (Integer) data.get("depth");
        }

        int paddingLeft = 0;
        if (depth > 0) {
            // The indent grows linearly: depth 2 with a 16 px margin gives 32 px.
            paddingLeft = depth * (int) getResources().getDimension(R.dimen.post_comment_info_margin);
        }

        // Padding is set even at depth 0 so that a reused view drops the indent of its previous
        // item.
        view.setPadding(paddingLeft, 0, 0, 0);


        Users.User user = comment.getUser();

        final int userId = user.getId();
        final Uri userImageUri = Uri.parse(user.getImage_url().get("88px"));
        // Falls back to @username when the headline is null or empty.
        final String userHeadline = !TextUtils.isEmpty(user.getHeadline()) ? user.getHeadline() : "@" + user.getUsername();

        // Find views important to this item
        SimpleDraweeView userImageView = (SimpleDraweeView) view.findViewById(R.id.comment_user_image);
        TextView isMakerView = (TextView) view.findViewById(R.id.comment_is_maker);
        TextView userNameView = (TextView) view.findViewById(R.id.comment_user_name);
        TextView userHeadlineView = (TextView) view.findViewById(R.id.comment_user_headline);
        TextView messageView = (TextView) view.findViewById(R.id.comment_message);

        // Build the view
        userImageView.setImageURI(userImageUri);
        userNameView.setText(user.getName());
        userHeadlineView.setText(userHeadline);

        // HTML ignores raw line breaks, so CRLF pairs become <br/> before parsing.
        String body = comment.getBody().replace("\r\n", "<br/>");
        Spanned spannedBody = UiUtils.fromHtml(body);

        messageView.setText(spannedBody);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // Visibility is set in both branches because item views are reused.
        if (comment.isMaker()) {
            isMakerView.setVisibility(View.VISIBLE);
        } else {
            isMakerView.setVisibility(View.GONE);
        }

        // Assign onclick listeners
        userImageView.setOnClickListener(new CommentUserClickListener(this, userId));
    }

    // CollectionScroller
    @Override
    public final void scrollTo(int offset) {
        if (commentsView != null) {
            // An offset of 0 is ignored once the list has scrolled past position 0, so the list is
            // not pulled back. Otherwise the first comment, at position 1 after the spacer, is
            // placed offset pixels from the top.
            if (offset == 0 && commentsView.getFirstVisiblePosition() > 0) {
                return;
            }
            commentsView.setSelectionFromTop(1, offset);
        }
    }
}
