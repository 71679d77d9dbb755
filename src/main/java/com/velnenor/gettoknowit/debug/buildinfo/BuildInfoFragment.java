/*
 * Shows the build information list; the adapter is built once in onCreate, which is when its
 * values are read.
 */
package com.velnenor.gettoknowit.debug.buildinfo;

import android.app.ListFragment;
import android.os.Bundle;

/**
 * Fragment with build information.
 */
public class BuildInfoFragment extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final BuildInfoAdapter adapter = new BuildInfoAdapter(getActivity());
        setListAdapter(adapter);
    }
}
