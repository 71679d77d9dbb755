/*
 * Shows a snapshot of a preference map as a list, sorted by key, with one "key: value" row per
 * entry in the platform's one-line text layout. setPrefs rebuilds the backing array from the map
 * but does not notify the list, so callers must call notifyDataSetChanged afterwards. Pref pairs
 * each key with its value and exposes only the key.
 */
package com.velnenor.gettoknowit.debug.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

class DebugPrefsAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * Replaced as a whole by setPrefs and never changed in place; it starts empty, so getCount
     * returns 0 until the first setPrefs call.
     */
    private Pref[] mPrefs;

    public DebugPrefsAdapter(final Context context) {
        mContext = context;
        mPrefs = new Pref[0];
    }

    /**
     * Sets the preferences which should be shown in this adapter. The
     * preferences will be ordered by key.
     *
     * @param prefs The preferences
     */
    public void setPrefs(final Map<String, ?> prefs) {
        final Pref[] newPrefs = new Pref[prefs.size()];
        int i = 0;

        // TreeSet orders the keys by natural String order, so keys "b", "a", "c" become rows a, b,
        // c; map keys are unique, so the key count always equals the array length.
        final SortedSet<String> keys = new TreeSet<String>(prefs.keySet());
        for (final String key : keys) {
            final Object object = prefs.get(key);
            newPrefs[i++] = new Pref(key, object);
        }

        // The array is swapped in only after it has been fully built, so getView never reads a
        // half-filled array.
        mPrefs = newPrefs;
    }

    @Override
    public int getCount() {
        return mPrefs.length;
    }

    @Override
    public Pref getItem(final int pos) {
        return mPrefs[pos];
    }

    @Override
    public long getItemId(final int pos) {
        // The position doubles as the ID, so IDs are not stable across setPrefs calls.
        return pos;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Pref pref = mPrefs[position];

        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        // The cast holds because simple_list_item_1 has a TextView as its root, and recycled views
        // come from this same layout.
        final TextView textView = (TextView) view;
        // Concatenation renders a null value as "null"; key "a" with value 3 shows "a: 3".
        textView.setText(pref.mKey + ": " + pref.mObject);

        return view;
    }

    public static class Pref {

        private final String mKey;
        private final Object mObject;

        private Pref(final String key, final Object object) {
            mKey = key;
            mObject = object;
        }

        public String getKey() {
            return mKey;
        }

    }

}
