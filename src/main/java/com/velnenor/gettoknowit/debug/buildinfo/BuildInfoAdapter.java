/*
 * Lists selected BuildConfig constants as "label : value" text rows. The constructor reads each
 * value once by reflection through getValue, so a constant missing from the generated class shows
 * as "Unknown" rather than failing. getView then shows the stored strings in plain TextViews.
 */
package com.velnenor.gettoknowit.debug.buildinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenor.gettoknowit.BuildConfig;
import com.velnenor.gettoknowit.debug.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * List with build information.
 */
class BuildInfoAdapter extends BaseAdapter {

    private final ArrayList<String> mData = new ArrayList<String>();
    private final Context mContext;

    public BuildInfoAdapter(Context context) {
        mContext = context;

        mData.add("BuildConfig.DEBUG : " + getValue("DEBUG"));
        mData.add("BuildConfig.BUILD_TYPE : " + getValue("BUILD_TYPE"));
        mData.add("BuildConfig.FLAVOR : " + getValue("FLAVOR"));
        // The label says PACKAGE_NAME, but the value comes from APPLICATION_ID.
        mData.add("BuildConfig.PACKAGE_NAME : " + getValue("APPLICATION_ID"));
        mData.add("BuildConfig.VERSION_CODE : " + getValue("VERSION_CODE"));
        mData.add("BuildConfig.VERSION_NAME : " + getValue("VERSION_NAME"));
        mData.add("BuildConfig.SHA1 : " + getValue("SHA1"));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions; the list never changes after construction.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            // A recycled row is reused as it is, since every row is a TextView.
            listItemView = new TextView(mContext);
        }

        // Fill text into view
        ((TextView) listItemView).setText(getItem(position).toString());

        return listItemView;
    }

    /**
     * Reads the value of the supplied constant from the BuildConfig class.
     *
     * @param constantName the name of the constant.
     * @return the value of the supplied constant.
     */
    private Object getValue(String constantName) {
        Object value = "Unknown";
        try {
            final Field field = BuildConfig.class.getDeclaredField(constantName);
            // Allows reading the field even if it is not public.
            field.setAccessible(true);
            // The target is null because the constants are static.
            value = field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            // The failure is logged and the "Unknown" default is returned.
            Logger.e("Failed to get build info value: " + constantName, e);
        }
        return value;
    }
}
