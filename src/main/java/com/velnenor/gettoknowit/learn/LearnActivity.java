/*
 * Runs a paged walkthrough: onCreate picks one LearnPagesConfig value, asks LearnPagesFactory for
 * that page list and wraps it in a LearnPagerAdapter, then setupViews wires the ViewPager, the
 * back and forward buttons and one progress dot per page. A page-change listener keeps labels and
 * dots in step with the position. The adapter must exist before setupViews runs, since the dots
 * and the last-page checks read its count.
 */
package com.velnenor.gettoknowit.learn;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.LearnUtils;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.BidiUtils;

import java.util.List;

public class LearnActivity extends FragmentActivity {

    /**
     * Key of a string extra holding one LearnPagesConfig value; any extras bundle makes onCreate
     * skip the URI path.
     */
    public static final String EXTRA_PAGES = "pages";

    private static final String DEFAULT_PAGES_CONFIG = LearnPagesConfig.ESSENTIALS;

    static final String PATH_FUNDAMENTALS = "fundamentals";
    static final String PATH_FUNDAMENTALS_ESSENTIALS = "essentials";
    static final String PATH_FUNDAMENTALS_BASICS_IOS = "basics_ios";
    static final String PATH_FUNDAMENTALS_BASICS_OTHER = "basics_other";
    static final String PATH_PERSONALIZATION = "personalization";

    private FragmentStatePagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private Button mNavigateBack;
    private Button mNavigateForward;
    private ViewGroup mProgressIndicator;
    /**
     * Page set in use; kept after onCreate so the listener can pass it to LearnUtils on the last
     * page.
     */
    private String mPagesConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn);
        getWindow().setStatusBarColor(getResources().getColor(R.color.blue_dark));
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Fallback for intents with neither extras nor a VIEW action; extras lacking the key also
        // get it through getString's default.
        mPagesConfig = DEFAULT_PAGES_CONFIG;
        String action = intent.getAction();
        if (extras != null) {
            mPagesConfig = extras.getString(EXTRA_PAGES, DEFAULT_PAGES_CONFIG);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            mPagesConfig = getPageFromIntentData(data);
            TagManager.pushEvent(Analytics.Event.Category.STARTS,
                    Analytics.Event.Action.STARTED_APP_WITH_INTENT, action + data.getPath(), 0L);
        }
        // A config outside the four LearnPagesConfig values makes getPages throw
        // IllegalArgumentException here.
        LearnPage[] pages = LearnPagesFactory.getPages(mPagesConfig, getApplicationContext());
        mPagerAdapter = new LearnPagerAdapter(getSupportFragmentManager(), pages);
        setupViews(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        // The system back key steps one page back and only leaves the activity from the first
        // page.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(getPreviousPage());
        }
    }

    private void setupViews(LayoutInflater inflater) {
        mPager = (ViewPager) findViewById(R.id.pager);

        // Wrap the pager so the page order suits right-to-left languages.
        if (BidiUtils.isRtlLanguage()) {
            // mPager is replaced by the wrapper, so the adapter, the listeners and every
            // getCurrentItem call below go through it, not the view from the layout.
            mPager = new RtlViewPagerDecorator(getApplicationContext(),
                    getSupportFragmentManager(), mPager);
        }

        mPager.setAdapter(mPagerAdapter);
        mNavigateBack = (Button) findViewById(R.id.navigate_back);
        mNavigateBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPager.getCurrentItem() == 0) {
                    finish();
                } else {
                    mPager.setCurrentItem(getPreviousPage());
                }

            }
        });
        mNavigateForward = (Button) findViewById(R.id.navigate_forward);
        mNavigateForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLastPage(mPager.getCurrentItem())) {
                    finish();
                } else {
                    mPager.setCurrentItem(getNextPage());
                }
            }
        });
        mProgressIndicator = (ViewGroup) findViewById(R.id.navigation_progress);

        int numOfItems = mPagerAdapter.getCount();
        // One dot per page, appended in order, so child i of mProgressIndicator stands for page i.
        for (int i = 0; i < numOfItems; i++) {
            inflater.inflate(R.layout.progress_indicator, mProgressIndicator);
        }
        // The listener is registered below, after this, so the first page's buttons and dots are
        // drawn here.
        updateNavigationButtons(0);
        updateProgressIndicators(0);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateNavigationButtons(position);
                updateProgressIndicators(position);
                if (isLastPage(position)) {
                    // Completion is recorded on reaching the last page, whether or not the done
                    // button is pressed afterwards.
                    LearnUtils.setPagesCompleted(getApplicationContext(), mPagesConfig);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Not used
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Not used
            }
        });
    }

    /**
     * Redraws every dot on each change; for four pages at position 2, child 2 gets the selected
     * image and children 0, 1 and 3 the plain one. Each inflated indicator must be an ImageView or
     * the cast fails.
     */
    private void updateProgressIndicators(int position) {
        int numOfItems = mPagerAdapter.getCount();
        for (int i = 0; i < numOfItems; i++) {
            if (position == i) {
                ((ImageView) mProgressIndicator.getChildAt(position))
                        .setImageResource(R.drawable.navigation_dot_selected);
            } else {
                ((ImageView) mProgressIndicator.getChildAt(i))
                        .setImageResource(R.drawable.navigation_dot_not_selected);

            }
        }
    }

    /**
     * With four pages: position 0 shows close and a forward arrow, 1 and 2 show both arrows, 3
     * shows a back arrow and done. With a single page the first-page branch wins, and forward then
     * finishes because position 0 is also last.
     */
    private void updateNavigationButtons(int position) {
        if (isFirstPage(position)) {
            showCloseText();
            showForwardArrow();
        } else if (isLastPage(position)) {
            showBackArrow();
            showDoneText();
        } else {
            showBackArrow();
            showForwardArrow();
        }
    }

    /**
     * Passing zeros clears an arrow left by an earlier showBackArrow call, so only the label
     * shows.
     */
    private void showCloseText() {
        mNavigateBack.setText(R.string.learn_button_close);
        mNavigateBack.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void showDoneText() {
        mNavigateForward.setText(R.string.learn_button_done);
        mNavigateForward.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Clearing the label leaves only the arrow; auto-mirroring flips it in right-to-left layouts,
     * and the relative start slot puts it on the leading side.
     */
    private void showBackArrow() {
        mNavigateBack.setText(null);
        Drawable leftArrow = getDrawable(R.drawable.navigation_back_arrow);
        if (leftArrow != null) {
            leftArrow.setAutoMirrored(true);
            mNavigateBack.setCompoundDrawablesRelativeWithIntrinsicBounds(leftArrow, null, null,
                    null);
        }
    }

    private void showForwardArrow() {
        mNavigateForward.setText(null);
        Drawable rightArrow = getDrawable(R.drawable.navigation_forward_arrow);
        if (rightArrow != null) {
            rightArrow.setAutoMirrored(true);
            mNavigateForward.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    rightArrow, null);
        }
    }

    /**
     * No bounds checks: callers step forward only from a page that is not the last, and use
     * getPreviousPage only from a page that is not the first, so neither leaves the range.
     */
    private int getNextPage() {
        return mPager.getCurrentItem() + 1;
    }

    private int getPreviousPage() {
        return mPager.getCurrentItem() - 1;
    }

    private boolean isFirstPage(int position) {
        return position == 0;
    }

    private boolean isLastPage(int position) {
        return position == mPagerAdapter.getCount() - 1;
    }

    /**
     * Maps the URI path to a page set, defaulting to ESSENTIALS: "/personalization" gives
     * PERSONALIZATION, "/fundamentals/basics_ios" gives BASICS_IOS, while "/fundamentals" alone or
     * an unknown first segment falls back silently and only an unknown second segment under
     * fundamentals is logged. Segments after the second are ignored.
     */
    private String getPageFromIntentData(Uri data) {
        List<String> pathSegments = data.getPathSegments();
        String page = LearnPagesConfig.ESSENTIALS;
        String topic = pathSegments.isEmpty() ? "" : pathSegments.get(0);
        switch (topic) {
            case PATH_PERSONALIZATION:
                page = LearnPagesConfig.PERSONALIZATION;
                break;
            case PATH_FUNDAMENTALS:
                if (pathSegments.size() > 1) {
                    String subTopic = pathSegments.get(1);
                    switch (subTopic) {
                        case PATH_FUNDAMENTALS_ESSENTIALS:
                            page = LearnPagesConfig.ESSENTIALS;
                            break;
                        case PATH_FUNDAMENTALS_BASICS_IOS:
                            page = LearnPagesConfig.BASICS_IOS;
                            break;
                        case PATH_FUNDAMENTALS_BASICS_OTHER:
                            page = LearnPagesConfig.BASICS_OTHER;
                            break;
                        default:
                            Logger.i("Path \"" + data.getPath()
                                    + "\" not supported, choosing default page instead.");
                            page = LearnPagesConfig.ESSENTIALS;
                            break;
                    }
                }
                break;
            default:
                break;
        }

        return page;
    }
}
