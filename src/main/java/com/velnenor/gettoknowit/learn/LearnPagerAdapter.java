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
        // Each position builds its fragment once and returns that same instance on later calls.
        if (mFragments[position] == null) {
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
