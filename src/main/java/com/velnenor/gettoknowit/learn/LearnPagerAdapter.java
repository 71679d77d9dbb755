package com.velnenor.gettoknowit.learn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter with one page per LearnPage entry; the page count is fixed at construction.
 */
class LearnPagerAdapter extends FragmentStatePagerAdapter {

    private final LearnPage[] mPages;
    private final Fragment[] mFragments;

    LearnPagerAdapter(FragmentManager fm, LearnPage[] pages) {
        super(fm);
        mPages = pages;
        mFragments = new Fragment[mPages.length];
    }

    @Override
    public Fragment getItem(int position) {
        // A position builds its fragment once; the pager asks again only after it removed that
        // fragment, and then gets a new instance to restore the page's saved state into.
        if (mFragments[position] == null || !mFragments[position].isAdded()) {
            Fragment fragment;
            // A custom fragment type wins over the resource ids.
            if (mPages[position].mCustomFragmentType != null) {
                fragment = LearnFragmentFactory.getFragment(mPages[position].mCustomFragmentType);
            } else {
                fragment = new LearnPageFragment();
                fragment.setArguments(mPages[position].toBundle());
            }
            mFragments[position] = fragment;
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mPages.length;
    }
}
