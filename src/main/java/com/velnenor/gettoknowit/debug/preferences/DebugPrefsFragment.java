/*
 * Lists the app's default SharedPreferences and keeps the list current by registering as a change
 * listener in onCreate and unregistering in onDestroy. Tapping a row removes that key, and the key
 * "card_xperia_transfer" also deletes rows at XperiaTransferFakeApp.CONTENT_URI. The options item
 * clears all preferences and those rows, then leaves the screen. A removal is not pushed to the
 * adapter directly; the resulting change callback reloads it.
 */
package com.velnenor.gettoknowit.debug.preferences;

import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.debug.apps.XperiaTransferFakeApp;

/**
 * A list showing the application's normal SharedPreferences in order to
 * debug problems.
 */
public class DebugPrefsFragment extends ListFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private DebugPrefsAdapter mAdapter;
    private SharedPreferences mPrefs;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getActivity();
        mAdapter = new DebugPrefsAdapter(context);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Registering before the first load means that any change after the snapshot is reported
        // and reloaded.
        mPrefs.registerOnSharedPreferenceChangeListener(this);
        mAdapter.setPrefs(mPrefs.getAll());

        setListAdapter(mAdapter);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so no reload reaches the adapter after the
        // fragment is destroyed.
        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // This is the only menu item (ID 0); onOptionsItemSelected does not check the ID.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.option_debug_clear_all)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        mPrefs.edit().clear().apply();
        getActivity().getContentResolver().delete(XperiaTransferFakeApp.CONTENT_URI, null, null);
        Toast.makeText(getActivity(), "All preferences have been cleared", Toast.LENGTH_LONG)
                .show();

        // Leaves this screen after clearing instead of showing the list again.
        getActivity().onBackPressed();

        return true;
    }

    @Override
    public void onListItemClick(final ListView l, final View v,
            final int position, final long id) {
        final String prefsKey = mAdapter.getItem(position).getKey();
        // This key is tied to the content provider rows, so those rows are deleted together with
        // it.
        if (prefsKey.equals("card_xperia_transfer")) {
            getActivity().getContentResolver().delete(XperiaTransferFakeApp.CONTENT_URI,
                    null, null);
        }
        // The removal triggers onSharedPreferenceChanged, which reloads and refreshes the list.
        mPrefs.edit().remove(prefsKey).apply();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Reloads the whole map rather than only the changed key, then notifies the list, because
        // setPrefs itself does not.
        mPrefs = prefs;
        mAdapter.setPrefs(mPrefs.getAll());
        mAdapter.notifyDataSetChanged();
    }

}
