package com.velnenor.gettoknowit.learn;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * This component provides a way to easily change the direction of ViewPager without
 * affecting the other components using it. This must be created programmatically, regular
 * XML inflation is not supported. Additionally, contained FragmentStatePagerAdapter cannot
 * be set on the inner ViewPager directly. All calls for interacting with this component's
 * current item index take the text direction into account as well.
 */
public class RtlViewPagerDecorator extends ViewPager {

    /**
     * Only the methods overridden here reach this pager. Other ViewPager methods act on the outer
     * instance itself.
     */
    private ViewPager mViewPager;

    private final FragmentManager mFragmentManager;

    /**
     * Cannot be invoked directly in xml.
     * @param context Context for view creation
     * @param fragmentManager FragmentManager for creating the inner adapter
     * @param viewPager ViewPager to use for performing the operations
     */
    public RtlViewPagerDecorator(final Context context, final FragmentManager fragmentManager,
            final ViewPager viewPager) {
        super(context);
        mViewPager = viewPager;
        mFragmentManager = fragmentManager;
    }

    /**
     * This method will always throw an UnsupportedOperationException. Use
     * direct constructor for creating a new instance.
     * @param context Context used for view creation
     * @param attrs Not used
     */
    public RtlViewPagerDecorator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Java requires super to run first, so the view is constructed before the throw.
        throw new UnsupportedOperationException("Direct usage of this component in layout xml is not permitted!");
    }

    /*
     * Delegate methods
     * =============================================== */

    @Override
    public int getCurrentItem() {
        // The mapping is its own inverse, so the same call converts in both directions.
        return getRtlIndex(mViewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(final int item) {
        mViewPager.setCurrentItem(getRtlIndex(item));
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        if (listener == null) {
            // null is passed through unwrapped.
            mViewPager.addOnPageChangeListener(null);
        } else {
            // Each wrapper is a new object and is never returned, so it cannot later be removed by
            // passing the original listener.
            mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset,
                        final int positionOffsetPixels) {
                    listener.onPageScrolled(getRtlIndex(position), positionOffset,
                            positionOffsetPixels);
                }

                @Override
                public void onPageSelected(final int position) {
                    listener.onPageSelected(getRtlIndex(position));
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                    // The scroll state is not a page index and needs no mirroring.
                    listener.onPageScrollStateChanged(state);
                }
            });
        }
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // Any adapter other than a FragmentStatePagerAdapter fails this cast with
        // ClassCastException.
        final RtlPageAdapterDecorator inner = new RtlPageAdapterDecorator(mFragmentManager,
                (FragmentStatePagerAdapter) adapter);
        mViewPager.setAdapter(inner);
        // Logical page 0 sits at the last inner index, so the pager opens there.
        setCurrentItem(0);
    }

    private int getRtlIndex(final int index) {
        // Valid only after setAdapter, because the inner adapter must be the decorator.
        return ((RtlPageAdapterDecorator) mViewPager.getAdapter()).getRtlIndex(index);
    }

    /**
     * This class decorates a FragmentStatePagerAdapter into one that returns
     * positions in a reversed order. All calls to getRtlIndex and retrieving items
     * are taken into account.
     */
    private static class RtlPageAdapterDecorator extends FragmentStatePagerAdapter {

        private final FragmentStatePagerAdapter mAdapter;

        /**
         * Creates a new adapter with reversed index support.
         * @param fm FragmentManager for creating a parent adapter
         * @param adapter Concrete adapter to be decorated
         */
        RtlPageAdapterDecorator(final FragmentManager fm, final FragmentStatePagerAdapter adapter) {
            super(fm);
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Fragment getItem(final int position) {
            // Inner positions are reversed before the wrapped adapter is asked for the item.
            return mAdapter.getItem(getRtlIndex(position));
        }

        /**
         * @return Returns a reverse index for the position. For count = 2, maps 0 -> 1 and 1 -> 0.
         */
        int getRtlIndex(final int position) {
            // Uses the live count, so positions shift if the wrapped count changes. For count = 5,
            // 0 -> 4 and 4 -> 0. For count = 0, 0 -> -1.
            return getCount() - 1 - position;
        }
    }
}
