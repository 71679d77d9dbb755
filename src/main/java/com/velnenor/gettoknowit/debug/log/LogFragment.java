/*
 * Shows the logging categories and flips one on each tap.
 */
package com.velnenor.gettoknowit.debug.log;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Fragment managing Logging preferences.
 */
public class LogFragment extends ListFragment {

    private LogAdapter mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Works on the LogUtils cache; if it was never loaded, each row starts unchecked.
        mAdapter = new LogAdapter(getActivity().getApplicationContext(), LogUtils.getMap());
        setListAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        mAdapter.togglePosition(position);
        // Redraws the rows so the check mark follows the toggle.
        mAdapter.notifyDataSetChanged();
    }
}
