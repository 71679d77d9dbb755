/*
 * Lists every LogCat category as a checkable row whose check mark comes from a map of category
 * name to enabled flag. The map is the one passed in. LogFragment passes the LogUtils cache, so
 * togglePosition changes what Logger.isEnabled returns at once, and persistValue also saves the
 * choice to the default shared preferences.
 */
package com.velnenor.gettoknowit.debug.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.velnenor.gettoknowit.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Adapter for logging categories.
 */
final class LogAdapter extends BaseAdapter {

    /**
     * View types in the list.
     */
    private enum ViewTypes {
        CHECKED_TEXT_VIEW
    }

    /**
     * Rows follow LogCat declaration order, so position 0 is DEFAULT.
     */
    private final List<LogCat> mData = Arrays.asList(LogCat.values());
    private final Context mContext;
    private final Map<String, Boolean> mKeyMap;

    public LogAdapter(Context context, Map<String, Boolean> map) {
        mContext = context;
        mKeyMap = map;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final View listItemView;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching to the parent, since the list adds the row itself.
            listItemView = inflater.inflate(R.layout.debug_list_item, parent, false);
        } else {
            listItemView = convertView;
        }

        final CheckedTextView text = (CheckedTextView) listItemView
                .findViewById(R.id.list_item_row_title);
        final LogCat cat = getItem(position);
        final boolean isEnable = isEnabled(cat);

        text.setChecked(isEnable);
        text.setText(cat.toString());

        return listItemView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LogCat getItem(final int pos) {
        return mData.get(pos);
    }

    @Override
    public long getItemId(final int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(final int pos) {
        // There is only one row type, so this is always 0 and getViewTypeCount is 1.
        return ViewTypes.CHECKED_TEXT_VIEW.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ViewTypes.values().length;
    }

    /**
     * Switches log to opposite state.
     *
     * @param position to a given pos.
     */
    public void togglePosition(int position) {
        final LogCat cat = getItem(position);
        final boolean value = isEnabled(cat);
        // For example, GOOGLE_TAG_MANAGER absent from the map reads as false, so a tap stores
        // true.
        setValue(position, !value);
    }

    private boolean isEnabled(final LogCat cat) {
        final Boolean value = mKeyMap.get(cat.toString());
        // A missing key counts as disabled.
        return value != null && value;
    }

    private void setValue(int position, boolean value) {
        final LogCat cat = getItem(position);
        // The map update shows at once; the preference write is asynchronous.
        mKeyMap.put(cat.toString(), value);
        LogUtils.persistValue(cat, value, mContext);
    }
}
