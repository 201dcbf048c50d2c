/*
 * Supplies up to three post detail pages (comments, related posts and links, and voters) from data
 * held on the activity. Each page is built with its position and the post header height. Every
 * page the pager instantiates is recorded in fragmentCache as a CollectionScroller, which the page
 * change listener reads to keep scroll positions aligned. Page titles come from the activity.
 */
package com.melnerel.android.hunt.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.melnerel.android.hunt.model.retrofit.Comments;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.RelatedLinks;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;

final class PostDetailPagerAdapter extends FragmentPagerAdapter {

    final         PostDetailActivity             activity;
    /**
     * Fixed at construction and returned by getCount.
     */
    private              int                     pageCount;
    private              int                     postHeight;
    /**
     * Filled by instantiateItem and keyed by position. An entry appears only once the pager has
     * instantiated that page, so the map can hold fewer entries than getCount.
     */
    SparseArrayCompat<CollectionScroller> fragmentCache = new SparseArrayCompat<>();

    public PostDetailPagerAdapter(PostDetailActivity activity,
                                   FragmentManager fm,
                                   int pageCount,
                                   int postHeight) {
        super(fm);
        this.activity     = activity;
        this.pageCount    = pageCount;
        this.postHeight   = postHeight;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        switch (position) {
            case 0:
                // The wrapper objects are built when getItem runs, from the activity's fields at
                // that moment.
                f = CommentsFragment.newInstance(position,
                        this.postHeight,
                        this.activity.commentId,
                        new Comments(this.activity.comments));
                break;
            case 1:
                f = RelatedFragment.newInstance(position,
                        this.postHeight,
                        new Posts(this.activity.relatedPosts), new RelatedLinks(this.activity.relatedLinks));
                break;
            case 2:
                f = UsersFragment.newInstance(position,
                        this.postHeight,
                        new Users(this.activity.voters));
                break;
            default:
                // Positions above 2 throw, so pageCount must not exceed 3.
                throw new IllegalArgumentException("Wrong page given " +
                        position);
        }

        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        Object ret = super.instantiateItem(container, position);
        // The cast requires every page fragment to implement CollectionScroller.
        // super.instantiateItem may return an existing fragment instead of calling getItem, and
        // the cache entry for that position is overwritten either way.
        this.fragmentCache.put(position, (CollectionScroller) ret);
        return ret;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    // Pages are always treated as changed, so they get recreated
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PostDetailActivity.getTabTitle(
                this.activity, position);
    }
}
