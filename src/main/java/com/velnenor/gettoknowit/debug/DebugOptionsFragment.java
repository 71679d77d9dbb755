/*
 * Shows the debug options as a list and, on a tap, builds the chosen page and hands it to the
 * hosting activity through OptionsFragmentCallback.
 */
package com.velnenor.gettoknowit.debug;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class DebugOptionsFragment extends ListFragment {

    public static final String TAG = "DebugOptionsFragment";

    private OptionsFragmentCallback mCallback;
    private DebugOptionsAdapter mAdapter;

    public interface OptionsFragmentCallback {
        void onFragmentClicked(Fragment fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new DebugOptionsAdapter(getActivity());
        setListAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        // Any host must implement OptionsFragmentCallback, or this cast throws ClassCastException.
        mCallback = (OptionsFragmentCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // The item's fragment class is created reflectively, so it needs a public no-argument
            // constructor; both reflective failures are rethrown as unchecked exceptions.
            mCallback.onFragmentClicked(mAdapter.getItem(position)
                    .getFragment().newInstance());
        } catch (java.lang.InstantiationException
                | IllegalAccessException e) {
            throw new RuntimeException("Failed to instantiate fragment class",
                    e);
        }
    }

}
