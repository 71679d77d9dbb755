/*
 * Builds a fixed list of text rows when it is constructed, read from the context's Configuration:
 * screen width, height and smallest width in dp, the density in dpi with its bucket name on API 17
 * and later, and the font scale. Rows marked "---" separate these groups. The values are read
 * once, so an existing adapter does not reflect a later configuration change. Each row is
 * displayed in a plain TextView created in code.
 */
package com.velnenor.gettoknowit.debug.screenconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that makes it possible to see the current configuration for
 * screen size, density and font scale.
 */
class ScreenConfigInfoAdapter extends BaseAdapter {

    private final ArrayList<String> mData = new ArrayList<String>();
    private final Context mContext;

    /**
     * The lint check is suppressed because the newer field is read only behind the runtime version
     * check below.
     */
    @SuppressLint("NewApi")
    public ScreenConfigInfoAdapter(final Context context) {
        mContext = context;

        final Configuration config = mContext.getResources().getConfiguration();

        mData.add("Screen width in dpi : " + config.screenWidthDp);
        mData.add("Screen height in dpi : " + config.screenHeightDp);
        mData.add("Smallest screen width in dpi (swXXXdp) : " + config.smallestScreenWidthDp);
        // Separator rows are ordinary items, so they count toward getCount and render like any
        // other row.
        mData.add("---");

        // Configuration#densityDpi is only read on API 17 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mData.add("Screen density in dpi : " + config.densityDpi);
            // For example, densityDpi 320 equals DENSITY_XHIGH, giving "Generalized density:
            // xhdpi".
            mData.add("Generalized density: " + findGeneralizedDensity(config.densityDpi));
        }
        // Below API 17 the two separators end up next to each other, because nothing is added
        // between them.
        mData.add("---");

        mData.add("Font scale : " + config.fontScale);
    }

    /**
     * @param dpi The dpi to calculate generalized density for
     * @return The generalized density for the provided dpi, according to the
     *         general Android definitions
     */
    private String findGeneralizedDensity(final int dpi) {
        String densityText;

        // Only exact matches name a bucket; a density that falls between buckets, such as 400,
        // reaches the default and yields "n/a".
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityText = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityText = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityText = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityText = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityText = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityText = "xxxhdpi";
                break;
            default:
                densityText = "n/a";
                break;
        }

        return densityText;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(final int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // The position doubles as the ID; this is fine because the list never changes after
        // construction.
        return i;
    }

    @Override
    public View getView(final int position,
            final View convertView,
            final ViewGroup parent) {

        View view = convertView;
        // A recycled view is reused as is; a new view is a bare TextView with default styling and
        // no inflated layout.
        if (view == null) {
            view = new TextView(mContext);
        }

        final TextView tv = (TextView) view;
        // The items are Strings, so toString returns the stored row text unchanged.
        tv.setText(getItem(position).toString());

        return view;
    }

}
