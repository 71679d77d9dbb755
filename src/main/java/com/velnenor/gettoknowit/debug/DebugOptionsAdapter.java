/*
 * Lists every DebugOption value in declaration order, one text row each, using the platform's
 * single-line list item layout, with each row's id equal to its position.
 */
package com.velnenor.gettoknowit.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per debug option, showing its name.
 */
class DebugOptionsAdapter extends BaseAdapter {

    private final DebugOption[] mOptions = DebugOption.values();
    private final LayoutInflater mInflater;

    DebugOptionsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOptions.length;
    }

    @Override
    public DebugOption getItem(int position) {
        return mOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the cast holds because the root of simple_list_item_1 is
        // a TextView, and only rows made here come back as convertView.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
