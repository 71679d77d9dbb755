package com.velnenor.gettoknowit.xperiaservices.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.xperiaservices.PromotedApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * A {@link BaseAdapter} implementation for showing selectable promoted apps in an {@link android.widget.AdapterView}.
 * Ensure to call the methods bellow to know how checkboxes are to be displayed/utilized:
 * <ol>
 * <li>{@link #setCheckboxesEnabled(boolean)} - to determine whether checkboxes are interactive or not</li>
 * <li>{@link #checkApps(Set)} - to specify which apps are to be checked when display</li>
 * </ol>
 * The current selection can be fetched via {@link #getCheckedApps()}.
 */
public class PromotedAppAdapter extends BaseAdapter {

    /** {@link LayoutInflater} to create the used views. */
    private final LayoutInflater mLayoutInflater;
    /** List of all promoted apps, with sorted priority. */
    private final PromotedApp[] mApps;
    /** <code>Boolean</code> array to store the checkbox flags. */
    private final boolean[] mIsChecked;
    /** An array stating whether the app is to be checked/checked-fixed. */
    private final boolean[] mIsActivated;

    /** An optional listener that can be used for e.g. persisting. */
    private final OnCheckedChangedListener mListener;
    /** Indicates if the checkboxes are enabled. Affects the display of the checkbox and and row clicking. */
    private boolean mCheckboxesEnabled = true;

    /**
     * Creates this adapter
     *  @param layoutInflater the <code>LayoutInflater</code> used to create the list views
     * @param apps the initial list of apps
     * @param unactivated the list of app indexes to be unchecked/checked-fixed
     * @param listener optional listener for persisting
     */
    public PromotedAppAdapter(
            final LayoutInflater layoutInflater,
            final List<PromotedApp> apps,
            final List<Integer> unactivated,
            final OnCheckedChangedListener listener) {
        mLayoutInflater = layoutInflater;
        final int size = apps.size();
        mApps = apps.toArray(new PromotedApp[size]);
        // Highest declare priority first. All positions, including the unactivated indexes below,
        // refer to this sorted order.
        Arrays.sort(mApps, new Comparator<PromotedApp>() {
            @Override
            public int compare(final PromotedApp app1, final PromotedApp app2) {
                return app2.getDeclarePrio() - app1.getDeclarePrio();
            }
        });
        mIsChecked = new boolean[size];
        // Every app starts checked and activated until unactivated or checkApps changes that.
        Arrays.fill(mIsChecked, true);
        mIsActivated = new boolean[size];
        Arrays.fill(mIsActivated, true);
        // Indexes must be within 0..size-1 of the sorted array, or this throws.
        for (final int i : unactivated) {
            mIsActivated[i] = false;
        }
        mListener = listener;
    }

    /**
     * Builds the view for the item at the specified index.
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View rowView;
        final ViewHolder viewHolder;
        if(convertView == null) {
            rowView = mLayoutInflater.inflate(R.layout.xp_list_item_xperia_services, parent, false);
            final ImageView icon = (ImageView)rowView.findViewById(R.id.xperia_services_icon);
            final TextView tagLine = (TextView)rowView.findViewById(R.id.xperia_services_tag_line);
            final CheckBox checkBox = (CheckBox)rowView.findViewById(R.id.xperia_services_checkbox);
            viewHolder = new ViewHolder(icon, tagLine, checkBox);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final PromotedApp app = mApps[position];
        final ImageView icon = viewHolder.getIcon();
        final TextView tagLine = viewHolder.getTagLine();
        final CheckBox checkBox = viewHolder.getCheckBox();
        // Row clicks go through the checkbox, so its listener below updates mIsChecked just as a
        // direct tap would.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (checkBox.isEnabled()) {
                    checkBox.toggle();
                }
            }
        });

        rowView.setClickable(mCheckboxesEnabled);

        icon.setImageURI(app.getUriIcon());

        tagLine.setText(app.getTagLine());

        // Replaced on every bind before setChecked, so a recycled row's old listener cannot write
        // into another position. setChecked fires this new listener only when the state changes;
        // with checkboxes disabled that is the activated state, not a selection, and is not kept.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
                if (mCheckboxesEnabled) {
                    mIsChecked[position] = checked;
                    if (mListener != null) {
                        mListener.onCheckedChanged();
                    }
                }
            }
        });

        // With checkboxes disabled the activated state is shown, not the user's selection.
        checkBox.setChecked(mCheckboxesEnabled ? mIsChecked[position] : mIsActivated[position]);
        // Activated apps are fixed and cannot be toggled through their checkbox.
        checkBox.setEnabled(mCheckboxesEnabled && !mIsActivated[position]);

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Valid because ids are positions and mApps is never reordered after the constructor sorts
        // it.
        return true;
    }

    /**
     * @return number of items (promoted app) in the list
     */
    @Override
    public int getCount() {
        return mApps.length;
    }

    /**
     * This method will never return <code>null</code>.
     * @return the {@link PromotedApp} at <code>position</code>
     */
    @Override
    public Object getItem(final int position) {
        return mApps[position];
    }

    /**
     * @return the base id of the item at <code>position</code>
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * @return the checked <code>PromotedApp</code>s with sorted priority.
     */
    public List<PromotedApp> getCheckedApps() {
        final List<PromotedApp> apps = new ArrayList<PromotedApp>();
        for (int i = 0; i < mApps.length; i++) {
            // Only apps checked and not yet activated are returned, in sorted priority order. The
            // list is empty if none qualify.
            if (mIsChecked[i] && !mIsActivated[i]) {
                apps.add(mApps[i]);
            }
        }
        return apps;
    }

    /**
     * Sets whether the checkboxes and row clicking are enabled.
     * @param enabled if <code>true</code> the checkboxes can be toggled
     */
    public void setCheckboxesEnabled(final boolean enabled) {
        // Bound rows change only on their next getView; this method does not notify the view.
        mCheckboxesEnabled = enabled;
    }

    /**
     * Briefly describes a simple listener interface for checked changed events.
     */
    public interface OnCheckedChangedListener {
        /**
         * Indicates that an checked change event has occurred.
         */
        void onCheckedChanged();
    }

    /**
     * Combines the views used in each row of the list to ease they handling.
     */
    private static class ViewHolder {
        private final ImageView mIcon;
        private final TextView mTagLine;
        private final CheckBox mCheckBox;

        /**
         * Constructor.
         * @param icon the <code>ImageView</code> showing the app icon
         * @param tagLine the <code>TextView</code> showing the app tag line
         * @param checkBox the <code>CheckBox</code> used to select
         */
        public ViewHolder(final ImageView icon, final TextView tagLine, final CheckBox checkBox) {
            mIcon = icon;
            mTagLine = tagLine;
            mCheckBox = checkBox;
        }

        public ImageView getIcon() {
            return mIcon;
        }

        public TextView getTagLine() {
            return mTagLine;
        }

        public CheckBox getCheckBox() {
            return mCheckBox;
        }
    }

    /**
     * Matches by package name. Matching apps become checked and fixed, all others unchecked and
     * selectable. This method does not notify the view.
     */
    public void checkApps(final Set<String> apps) {
        for (int i = 0; i < mApps.length; i++) {
            mIsChecked[i] = apps.contains(mApps[i].getPackageName());
            mIsActivated[i] = apps.contains(mApps[i].getPackageName());
        }
    }
}
