/*
 * Describes one walkthrough page either by resource ids (header drawable, title, optional info
 * text, optional extra layout) or by a LearnFragmentType alone, and converts the resource form to
 * and from a Bundle for LearnPageFragment's arguments.
 */
package com.velnenor.gettoknowit.learn;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;

class LearnPage {

    /**
     * Marks an absent resource; Bundle.getInt returns 0 for a missing key, so unset entries read
     * back as this.
     */
    public static final int NO_RESOURCE = 0;
    private static final String KEY_HEADER = "header";
    private static final String KEY_TITLE = "title";
    private static final String KEY_INFO = "info";
    private static final String KEY_CUSTOM_LAYOUT = "custom_layout";

    final int mHeader;
    final int mTitle;
    final int mInfo;
    final int mCustomLayout;
    /**
     * Null for resource pages; only the fragment-type constructor sets it.
     */
    final LearnFragmentType mCustomFragmentType;

    LearnPage(@DrawableRes int header, @StringRes int title, @StringRes int info) {
        this(header, title, info, NO_RESOURCE, null);
    }

    LearnPage(@DrawableRes int header, @StringRes int title, @StringRes int info,
            @LayoutRes int customLayout) {
        this(header, title, info, customLayout, null);
    }

    LearnPage(LearnFragmentType customFragmentType) {
        this(NO_RESOURCE, NO_RESOURCE, NO_RESOURCE, NO_RESOURCE, customFragmentType);
    }

    private LearnPage(@DrawableRes int header, @StringRes int title, @StringRes int info,
            @LayoutRes int customLayout, LearnFragmentType customFragmentType) {
        mHeader = header;
        mTitle = title;
        mInfo = info;
        mCustomLayout = customLayout;
        mCustomFragmentType = customFragmentType;
    }

    LearnPage(Bundle bundle) {
        this(bundle.getInt(KEY_HEADER), bundle.getInt(KEY_TITLE), bundle.getInt(KEY_INFO),
                bundle.getInt(KEY_CUSTOM_LAYOUT));
    }

    /**
     * Carries only the four ids, so a page rebuilt from this bundle always has a null fragment
     * type; the adapter bundles only pages without one.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_HEADER, mHeader);
        bundle.putInt(KEY_TITLE, mTitle);
        bundle.putInt(KEY_INFO, mInfo);
        bundle.putInt(KEY_CUSTOM_LAYOUT, mCustomLayout);
        return bundle;
    }
}
