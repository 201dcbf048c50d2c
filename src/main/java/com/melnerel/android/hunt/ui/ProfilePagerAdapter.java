/*
 * Supplies the profile screen's pager pages. getItem builds a new fragment for a tab index from
 * the lists held on ProfileActivity, and each list is wrapped in a model object for the fragment's
 * arguments. instantiateItem records each page as a CollectionScroller by position, so other code
 * in the package can reach a page's scrollTo. Titles come from ProfileActivity.getTabTitle.
 */
package com.melnerel.android.hunt.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.model.retrofit.Votes;
import com.melnerel.android.hunt.ui.widget.CollectionScroller;

final class ProfilePagerAdapter extends FragmentPagerAdapter {
    // Always reports POSITION_NONE so pages are rebuilt when the adapter is notified
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    final ProfileActivity profileActivity;
    /**
     * Page per position, overwritten whenever that position is instantiated again.
     */
    SparseArrayCompat<CollectionScroller> fragmentCache = new SparseArrayCompat<>();
    private int pageCount;
    private int postHeight;

    public ProfilePagerAdapter(ProfileActivity profileActivity, FragmentManager fm, int pageCount, int postHeight) {
        super(fm);
        this.profileActivity = profileActivity;
        this.pageCount = pageCount;
        this.postHeight = postHeight;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment createFragment = null;
        // Fixed tab order: 0 votes, 1 posts, 2 collections, 3 made posts, 4 followers, 5
        // followings. Posts and made posts share ProfilePostsFragment and differ only in the list
        // passed.
        switch (position) {
            case 0:
                createFragment = VotesFragment.newInstance(position, this.postHeight, this.profileActivity.userId, new Votes(this.profileActivity.votes));
                break;
            case 1:
                createFragment = ProfilePostsFragment.newInstance(position, this.postHeight, this.profileActivity.userId, new Posts(this.profileActivity.posts));
                break;
            case 2:
                createFragment = ProfileCollectionsFragment.newInstance(position, this.postHeight, new Collections(this.profileActivity.collections));
                break;
            case 3:
                createFragment = ProfilePostsFragment.newInstance(position, this.postHeight, this.profileActivity.userId, new Posts(this.profileActivity.madePosts));
                break;
            case 4:
                createFragment = UsersFragment.newInstance(position, this.postHeight, new Users(this.profileActivity.followers));
                break;
            case 5:
                createFragment = UsersFragment.newInstance(position, this.postHeight, new Users(this.profileActivity.followings));
                break;
        }
        // Positions outside 0 to 5 leave createFragment null and end in the exception, so a
        // pageCount of 7 makes page 6 throw.
        if (createFragment != null) {
            return createFragment;
        }
        throw new IllegalArgumentException("Wrong page given " + position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the cache is filled here, where both cases pass.
        Object result = super.instantiateItem(container, position);
        // The cast requires each page fragment to be a CollectionScroller; one that is not throws
        // ClassCastException here.
        this.fragmentCache.put(position, (CollectionScroller) result);
        return result;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return ProfileActivity.getTabTitle(this.profileActivity, position);
    }
}
