/*
 * Hosts the debug screen, showing one fragment at a time in the content area: either the options
 * list or a page picked from it. mActiveFragmentTag records which one is showing and is saved in
 * the instance state, so it survives recreation. Picking an option swaps the page in through the
 * options callback. Back and Up both call removeOrReplaceActiveFragment, which brings the list
 * back from a page and removes the list so the activity can finish. No transaction joins the back
 * stack, so this tag is the only record of where the user is.
 */
package com.velnenor.gettoknowit.debug;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;

public class DebugActivity extends Activity implements DebugOptionsFragment.OptionsFragmentCallback {
    private static final String ACTIVE_FRAGMENT_KEY = "active_fragment";

    /**
     * Tag of the fragment now in android.R.id.content; written by addFragment and replaceFragment,
     * and read on Back and Up.
     */
    private String mActiveFragmentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mActiveFragmentTag = savedInstanceState.getString(ACTIVE_FRAGMENT_KEY);
        }

        // After recreation the manager restores its fragments itself, the active page included, so
        // the options list is added only on a first start.
        Fragment optionsFragment = getFragmentManager().findFragmentByTag(
                DebugOptionsFragment.TAG);
        if (optionsFragment == null) {
            optionsFragment = new DebugOptionsFragment();
        }

        if (savedInstanceState == null && !optionsFragment.isAdded()) {
            addFragment(optionsFragment, DebugOptionsFragment.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // True only when the list was showing; then the default handling finishes the activity,
        // otherwise Back is consumed by going back to the list.
        boolean finished = removeOrReplaceActiveFragment();

        if (finished) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(ACTIVE_FRAGMENT_KEY, mActiveFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = true;

        switch (item.getItemId()) {

            // Up takes the same path as Back, but calls finish itself when the list was showing.
            case android.R.id.home:
                final boolean shouldFinish = removeOrReplaceActiveFragment();
                if (shouldFinish) {
                    finish();
                }
                break;

            default:
                isConsumed = super.onOptionsItemSelected(item);
        }
        return isConsumed;
    }

    @Override
    public void onFragmentClicked(Fragment fragment) {
        /*
         * Use the fragment's class name as tag
         */
        replaceFragment(fragment, fragment.getClass().getSimpleName());
    }

    private void addFragment(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .commit();

        mActiveFragmentTag = tag;
    }

    private boolean removeOrReplaceActiveFragment() {
        boolean finished;

        final Fragment activeFragment = getFragmentManager().findFragmentByTag(mActiveFragmentTag);

        // For example, with tag "LogFragment" a new list replaces the page and false is returned;
        // with tag equal to DebugOptionsFragment.TAG the list is faded out if attached and true is
        // returned.
        if (mActiveFragmentTag.equals(DebugOptionsFragment.TAG)) {
            if (activeFragment != null && activeFragment.isAdded()) {
                final FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(activeFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            }
            finished = true;
        } else {
            replaceFragment(new DebugOptionsFragment(), DebugOptionsFragment.TAG);
            finished = false;
        }
        return finished;
    }

    private void replaceFragment(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .commit();

        mActiveFragmentTag = tag;
    }

}
