/*
 * Shows a preview of the device's current theme: an icon, three swatches for primary, primary dark
 * and accent, and a paint drop tinted with the primary color. An AsyncTaskLoader reads the theme
 * off the main thread, and onLoadFinished pushes its preview and colors into the views, or applies
 * the fallback colors when no theme is found. The loaded result is cached in mCurrentTheme, so a
 * restarted loader hands it back without reading it again until the view is destroyed. The
 * paint-drop animation runs only while the page is both resumed and visible to the user, and the
 * settings button opens a chooser for a theme picker.
 */
package com.velnenor.gettoknowit.learn;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.dependencies.ThemesDependency;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.AnimationUtils;
import com.velnenor.gettoknowit.utils.BidiUtils;
import com.velnenor.gettoknowit.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Map;

public class ThemeFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<ThemeFragment.CurrentTheme> {

    private static final int THEME_ICON_FADE_IN_DURATION = 400; /* ms */
    /**
     * Attributes read by CurrentTheme; their order matches the TypedArray indices used in its
     * constructor loop.
     */
    private static int[] THEME_COLORS = new int[] {
            android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
            android.R.attr.colorAccent};

    private ImageView mThemeIcon;
    private ImageView mThemeColorPrimary;
    private ImageView mThemeColorPrimaryDark;
    private ImageView mThemeColorAccent;
    private ImageView mThemeColorPaintDrop;

    /**
     * Colors shown before a theme loads and whenever the loader returns null.
     */
    private int mFallbackPrimaryColor;
    private int mFallbackPrimaryDarkColor;
    private int mFallbackAccentColor;

    private ObjectAnimator mFadeInAnimator;
    private ObjectAnimator mPaintAnimator;

    /**
     * Last loaded theme, read by the loader's onStartLoading as a cache and cleared in
     * onDestroyView.
     */
    private CurrentTheme mCurrentTheme;

    /**
     * Creates a new instance of this fragment.
     */
    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.personalization_page_themes, container, false);

        mThemeIcon = (ImageView) rootView.findViewById(R.id.theme_icon);
        // Fades the icon from transparent to opaque over 400 ms; it is started each time a theme
        // is delivered.
        mFadeInAnimator = ObjectAnimator.ofFloat(mThemeIcon, "alpha", 0.f, 1.f);
        mFadeInAnimator.setDuration(THEME_ICON_FADE_IN_DURATION);
        mThemeColorPrimary = (ImageView) rootView.findViewById(R.id.theme_color_primary);
        mThemeColorPrimaryDark = (ImageView) rootView.findViewById(R.id.theme_color_primary_dark);
        mThemeColorAccent = (ImageView) rootView.findViewById(R.id.theme_color_accent);
        mThemeColorPaintDrop = (ImageView) rootView.findViewById(R.id.theme_paint_drop);

        // Set the drawable tint mode to preserve transparency.
        mThemeColorPrimary.getDrawable().setTintMode(PorterDuff.Mode.MULTIPLY);
        mThemeColorPrimaryDark.getDrawable().setTintMode(PorterDuff.Mode.MULTIPLY);
        mThemeColorAccent.getDrawable().setTintMode(PorterDuff.Mode.MULTIPLY);
        mThemeColorPaintDrop.getDrawable().setTintMode(PorterDuff.Mode.MULTIPLY);

        Resources resources = getResources();
        mFallbackPrimaryColor = resources.getColor(R.color.personalization_theme_fallback_primary);
        mFallbackPrimaryDarkColor = resources.getColor(R.color.personalization_theme_fallback_primary_dark);
        mFallbackAccentColor = resources.getColor(R.color.personalization_theme_fallback_accent);

        // Set the initial fallback colors.
        setColorTints(mFallbackPrimaryColor, mFallbackPrimaryDarkColor, mFallbackAccentColor);

        // Mirror the drawables manually for right-to-left languages.
        if (BidiUtils.isRtlLanguage()) {
            View pageHeader = rootView.findViewById(R.id.page_header);
            pageHeader.getBackground().setAutoMirrored(true);
            mThemeColorPrimary.getDrawable().setAutoMirrored(true);
            mThemeColorPrimaryDark.getDrawable().setAutoMirrored(true);
            mThemeColorAccent.getDrawable().setAutoMirrored(true);
        }

        Button settingsLink = (Button) rootView.findViewById(R.id.theme_settings);
        settingsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showThemeSettings();
            }
        });

        // Created only once the views exist; setUserVisibleHint can run before onCreateView, which
        // is why it checks this field for null.
        mPaintAnimator = AnimationUtils.createPaintDropAnimator(
                mThemeColorPaintDrop, getResources().getDimension(R.dimen.paint_dY));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loader id 0 is the only loader here; if a theme is already cached, onStartLoading
        // delivers it at once instead of forcing a load.
        getLoaderManager().initLoader(0, null, this);
        // A page can resume while it is off screen, so the animation starts only on the page the
        // user sees.
        if (getUserVisibleHint()) {
            mPaintAnimator.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mPaintAnimator != null) {
            if (isVisibleToUser) {
                mPaintAnimator.start();
            } else {
                mPaintAnimator.cancel();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mPaintAnimator.cancel();
        // The loader is destroyed here and recreated by initLoader in onResume, so each new loader
        // instance checks mCurrentTheme when it starts.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the loader for the next view force a fresh load instead of
        // delivering the earlier result.
        mCurrentTheme = null;
    }

    @Override
    public Loader<CurrentTheme> onCreateLoader(int id, Bundle args) {
        // Built on the application context, which getContext returns inside loadInBackground.
        return new AsyncTaskLoader<CurrentTheme>(getActivity().getApplicationContext()) {
            @Override
            public CurrentTheme loadInBackground() {
                final Context context = getContext();
                ThemeUtils.Theme theme = ThemeUtils.getCurrentTheme(context);
                // A null result still reaches onLoadFinished, which then applies the fallback
                // colors.
                return theme != null ? new CurrentTheme(context, theme) : null;
            }

            @Override
            protected void onStartLoading() {
                if (mCurrentTheme != null) {
                    deliverResult(mCurrentTheme);
                } else {
                    forceLoad();
                }
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<CurrentTheme> loader, CurrentTheme theme) {
        mCurrentTheme = theme;
        if (mCurrentTheme != null) {
            mThemeIcon.setImageDrawable(mCurrentTheme.mPreview);
            // All three keys are present because the CurrentTheme constructor adds one entry per
            // THEME_COLORS attribute.
            setColorTints(
                    mCurrentTheme.mColors.get(android.R.attr.colorPrimary),
                    mCurrentTheme.mColors.get(android.R.attr.colorPrimaryDark),
                    mCurrentTheme.mColors.get(android.R.attr.colorAccent));

            // Fade in the new theme preview.
            mFadeInAnimator.start();
        } else {
            // Set the fallback colors.
            setColorTints(mFallbackPrimaryColor, mFallbackPrimaryDarkColor, mFallbackAccentColor);
        }
    }

    @Override
    public void onLoaderReset(Loader<CurrentTheme> loader) {
        // do nothing
    }

    private void showThemeSettings() {
        // Records the start of theme selection as a one-time analytics event before the picker
        // opens.
        TagManager.pushOneTimeEvent(getActivity().getApplicationContext(),
                AnalyticsStore.SENT_PERSONALIZATION_SELECT_THEME_EVENT,
                Analytics.Event.Category.PERSONALIZATION,
                Analytics.Event.Action.STARTED_THEME_SETTINGS, null, 0L);
        // Wraps the picker intent in a chooser with no title; request code 0 is passed and this
        // class does not handle the result.
        startActivityForResult(Intent.createChooser(
                new Intent(ThemesDependency.THEME_PICKER_ACTION), null), 0);
    }

    private void setColorTints(@ColorInt int primary, @ColorInt int primaryDark, @ColorInt int accent) {
        mThemeColorPrimary.getDrawable().setTint(primary);
        mThemeColorPrimaryDark.getDrawable().setTint(primaryDark);
        mThemeColorAccent.getDrawable().setTint(accent);

        mThemeColorPaintDrop.getDrawable().setTint(primary); // Tint paint drop with color primary.
    }

    /**
     * A copy of a ThemeUtils.Theme extended with its resolved colors, keyed by attribute id.
     */
    static class CurrentTheme extends ThemeUtils.Theme {

        final Map<Integer, Integer> mColors = new HashMap<>();

        CurrentTheme(Context context, ThemeUtils.Theme theme) {
            super(theme);
            final TypedArray attributes = context.obtainStyledAttributes(
                    new TypedValue().data, THEME_COLORS);
            final int length = THEME_COLORS.length;
            for (int i = 0; i < length; i++) {
                // An attribute that does not resolve to a color yields Color.RED, so a missing
                // accent, for example, shows as a red swatch.
                mColors.put(THEME_COLORS[i], attributes.getColor(i, Color.RED));
            }
            // The TypedArray must be recycled after reading, and the loop has already copied every
            // value into mColors.
            attributes.recycle();
        }
    }
}
