package com.melnerel.android.hunt.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.melnerel.android.hunt.model.retrofit.Comments;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.RelatedLinks;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;

/**
 * Pager for the post detail tabs: comments, related posts and links, and voters. Every page must
 * be a CollectionScroller.
 */
final class PostDetailPagerAdapter extends android.support.v4.app.u {

    final         PostDetailActivity             activity;
    private              int                     pageCount;
    private              int                     displayMode;
    android.support.v4.f.n<CollectionScroller> fragmentCache =
            new android.support.v4.f.n<CollectionScroller>();

    public PostDetailPagerAdapter(PostDetailActivity activity,
                                   android.support.v4.app.o fm,
                                   int pageCount,
                                   int displayMode) {
        super(fm);
        this.activity     = activity;
        this.pageCount    = pageCount;
        this.displayMode  = displayMode;
    }

    /**
     * Only positions 0 to 2 exist and any other throws, so pageCount must stay at 3 or below.
     */
    @Override
    public Fragment a(int position) {
        Fragment f;
        switch (position) {
            case 0:
                // Each call wraps the activity's lists as they are at that moment, so a recreated
                // page sees the current data.
                f = CommentsFragment.newInstance(position,
                        this.displayMode,
                        this.activity.commentId,
                        new Comments(this.activity.comments));
                break;
            case 1:
                f = RelatedFragment.newInstance(position,
                        this.displayMode,
                        new Posts(this.activity.relatedPosts), new RelatedLinks(this.activity.relatedLinks));
                break;
            case 2:
                f = UsersFragment.newInstance(position,
                        this.displayMode,
                        new Users(this.activity.voters));
                break;
            default:
                throw new IllegalArgumentException("Wrong page given " +
                        position);
        }

        return f;
    }

    /**
     * Records each page under its position so the page listeners can scroll it. A page that is not
     * a CollectionScroller makes this cast throw.
     */
    @Override
    public Object a(ViewGroup container,
                                  int position) {
        Object ret = super.a(container, position);
        this.fragmentCache.a(position, (CollectionScroller) ret);
        return ret;
    }

    @Override
    public int b() {
        return this.pageCount;
    }

    // Pages are always treated as changed, so they get recreated
    @Override
    public int c() {
        return -2;
    }

    /**
     * Tab titles are supplied by the activity for each position.
     */
    @Override
    public CharSequence b(int position) {
        return PostDetailActivity.titleForPage(
                this.activity, position);
    }
}
