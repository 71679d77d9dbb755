package com.velnenor.gettoknowit.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.checklist.ChecklistFragment;
import com.velnenor.gettoknowit.debug.DebugActivity;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.debug.version.AppVersion;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.Funnel;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.PreviousPhone;
import com.velnenor.gettoknowit.welcome.WelcomeFragment;
import com.velnenor.gettoknowit.widget.IntroductionWidget;

/**
 * The front view of Get to know it.
 * This activity switches between the welcome and checklist fragments.
 */
public class MainActivity extends FragmentActivity
        implements WelcomeFragment.WelcomeInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(AppVersion.getInstance(this).toString());
        setContentView(R.layout.main);

        // With no previous phone stored, the welcome screen with light blue bars is shown;
        // otherwise the checklist with dark blue and black bars. Neither goes on the back stack.
        // After recreation the manager restores the fragments and back stack that were shown.
        if (PreviousPhone.getPreviousPhone(getApplicationContext()) == null) {
            setColors(getResources().getColor(R.color.blue_light),
                    getResources().getColor(R.color.blue_light));

            if (savedInstanceState == null) {
                loadFragment(WelcomeFragment.FRAGMENT_TAG, WelcomeFragment.newInstance(), false);
            }
        } else {
            setColors(getResources().getColor(R.color.blue_dark),
                    getResources().getColor(R.color.color_black));

            if (savedInstanceState == null) {
                loadFragment(ChecklistFragment.FRAGMENT_TAG, ChecklistFragment.newInstance(),
                        false);
            }
        }

        pushAnalyticsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntroductionWidget.suppressWidgetBlink(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callSuper = true;

        switch (item.getItemId()) {
            case R.id.option_debug:
                // Skipped during automated monkey runs, but the item still counts as handled.
                if (!ActivityManager.isUserAMonkey()) {
                    startActivity(new Intent(getApplicationContext(), DebugActivity.class));
                }
                break;
            case R.id.option_change_phone:
                // Goes on the back stack so a returning user's choice can pop back to the
                // checklist.
                loadFragment(WelcomeFragment.FRAGMENT_TAG, WelcomeFragment.newInstance(), true);
                break;
            default:
                callSuper = super.onOptionsItemSelected(item);
                break;
        }

        return callSuper;
    }

    @Override
    public void onPhoneSelected(boolean isReturningUser) {
        if (isReturningUser) {
            // Undoes the welcome screen added by option_change_phone, restoring the fragment it
            // replaced.
            getSupportFragmentManager().popBackStack();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only enter and exit animations are set, as this change is not on the back stack.
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
            transaction.replace(R.id.content, ChecklistFragment.newInstance(),
                    ChecklistFragment.FRAGMENT_TAG).commit();

            IntroductionWidget.notifyWidgetDataChanged(getApplicationContext());
        }
    }

    /**
     * Callback method for when the done button is clicked.
     * Xml attribute onClick in the layout file invokes the method.
     *
     * @param doneButton The {@link View} which was clicked.
     */
    public void onDoneButtonClick(View doneButton) {
        finish();
    }

    /**
     * Loads a given fragment into the R.id.content element of the {@link MainActivity} layout.
     * @param tag The tag name of the new fragment.
     * @param fragment The fragment to load.
     * @param internalFragmentChange Setting it to true inserts the fragment on the back stack and
     *            applies animations.
     */
    private void loadFragment(String tag, Fragment fragment, boolean internalFragmentChange) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();

        if (internalFragmentChange) {
            t.addToBackStack(null);
            // Must come before replace, because custom animations apply only to operations added
            // after them. The last two play when the back stack is popped.
            t.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom,
                    R.anim.slide_in_bottom, R.anim.slide_out_top);
        }

        t.replace(R.id.content, fragment, tag).commit();
    }

    /**
     * Sets the status bar and navigation bar colors.
     * @param statusBarColor The int presentation of the status bar color.
     * @param navBarColor The int presentation of the navigation bar color.
     */
    private void setColors(int statusBarColor, int navBarColor) {
        Window window = getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navBarColor);
    }

    private void pushAnalyticsData() {
        final String action = getIntent().getAction();
        TagManager.pushEvent(Analytics.Event.Category.STARTS,
                Analytics.Event.Action.STARTED_APP_WITH_INTENT, action, 0);

        Context context = getApplicationContext();
        // Counted on every onCreate of this activity, so a recreated activity counts as another
        // start.
        final long timesStarted = AnalyticsStore.increaseAndGetNumberOfAppStarts(context);
        TagManager.pushTiming(Analytics.Timing.Category.STARTS,
                timesStarted, Analytics.Timing.Variable.NUMBER_OF_APP_STARTS, null);

        long daysSinceLastStart = AnalyticsStore.daysSinceTimeZero(context);
        // A negative day count sends no day timing and leaves the first-start flag unset.
        if (daysSinceLastStart > AnalyticsStore.UNDEFINED) {
            if (!AnalyticsStore.hasAppBeenStarted(context)) {
                AnalyticsStore.setFirstStartDone(context);
                TagManager.pushTiming(Analytics.Timing.Category.STARTS, daysSinceLastStart,
                        Analytics.Timing.Variable.STARTED_FIRST_AFTER_DAYS, null);
            } else {
                TagManager.pushTiming(Analytics.Timing.Category.STARTS, daysSinceLastStart,
                        Analytics.Timing.Variable.RESTARTED_AFTER_DAYS, null);
            }
        }

        Funnel.doStepAndPushData(context, Funnel.Step.N2_STARTED_APP);
    }
}
