package com.velnenor.gettoknowit.debug.screenconfig;

import android.app.ListFragment;
import android.os.Bundle;

/**
 * Fragment that shows different information about the screen config, dpi etc.
 * The information is shown as a list.
 */
public class ScreenConfigInfoFragment extends ListFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter reads the configuration once, so the list shows the values from when this
        // fragment was created.
        setListAdapter(new ScreenConfigInfoAdapter(getActivity()));
    }

}
