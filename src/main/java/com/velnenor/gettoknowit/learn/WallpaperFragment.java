package com.velnenor.gettoknowit.learn;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.dependencies.WallpaperDependency;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.AnimationUtils;
import com.velnenor.gettoknowit.utils.BidiUtils;
import com.velnenor.gettoknowit.utils.WallpaperUtils;
import com.velnenor.gettoknowit.utils.WallpaperUtils.Wallpaper;

import java.util.List;

/**
 * A {@link Fragment} for the learn screen that shows wallpapers.
 */
public class WallpaperFragment extends Fragment {

    /** Load id representing the loader for loading the available wallpapers. */
    private static final int LOAD_AVAILABLE_WALLPAPERS = 1;

    /** Load id representing the loader for loading the current wallpaper. */
    private static final int LOAD_CURRENT_WALLPAPER = 2;

    /** The number of wallpapers that will be shown in this {@code WallpaperFragment}. */
    private static final int NUMBER_OF_WALLPAPERS_TO_SHOW = 4;

    /** Duration of the current wallpaper's fade out animation. */
    private static final int CURRENT_WALLPAPER_FADE_OUT_DURATION = 1500;

    /** Duration of the current wallpaper's fade in animation. */
    private static final int CURRENT_WALLPAPER_FADE_IN_DURATION = 450;

    /** Value for representing that no wallpaper has been selected yet. */
    private static final int NO_WALLPAPER_SELECTED = -1;

    /** Stores the index of the currently selected wallpaper. */
    private int mCurrentWallpaperIndex = NO_WALLPAPER_SELECTED;

    /**
     * Listener that handles the click event of any {@link Wallpaper wallpapers} that is selectable.
     */
    private OnWallpaperClickedListener mOnWallpaperClickedListener;

    /** Container view that contains the available wallpapers. */
    private ViewGroup mAvailableWallpapersContainer;

    /**
     * A list containing each available {@link Wallpaper}. This could for example be used for
     * comparing/looking up a {@link Wallpaper} instance when a wallpaper is selected in the
     * container view ({@link #mAvailableWallpapersContainer}).
     */
    private List<Wallpaper> mAvailableWallpapers;

    /** Image view for showing the current wallpaper. */
    private ImageView mCurrentWallpaperView;

    /** Loader callbacks for loading the current wallpaper. */
    private CurrentWallpaperLoaderCallbacks mCurrentWallpaperLoaderCallbacks;

    /** Tells if a wallpaper may be selected; false while the current wallpaper is loading. */
    private boolean mIsWallpaperChangeAllowed;

    /** Animates the fade out of the view showing what wallpaper that is currently selected. */
    private ObjectAnimator mFadeOutAnimator;

    /** Animates the fade in of the view showing what wallpaper that is currently selected. */
    private ObjectAnimator mFadeInAnimator;

    /** Tell if the fade in animation should be enabled when setting a new wallpaper. */
    private boolean mIsFadeInAnimationEnabled = true;

    /** Tells if the permission to set the lockscreen wallpaper is granted. */
    private boolean mIsWallpaperPermissionGranted = false;


    /**
     * Creates a new instance of {@code WallpaperFragment}.
     *
     * @return A new instance of {@code WallpaperFragment}.
     */
    public static WallpaperFragment newInstance() {
        return new WallpaperFragment();
    }

    /**
     * Animators, the click listener and the permission flag are created once per view; a
     * permission change while the view exists is only seen after the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.personalization_page_wallpaper,
                container, false);

        // Only drawables marked auto-mirrored are flipped by the framework in RTL layouts, so the
        // header icon must be marked here.
        if (BidiUtils.isRtlLanguage()) {
            // Mirror page header icon in RTL mode
            ImageView pageHeader = (ImageView) root.findViewById(R.id.page_header);
            pageHeader.getDrawable().setAutoMirrored(true);
        }

        mCurrentWallpaperView = (ImageView) root.findViewById(R.id.current_wallpaper);
        mCurrentWallpaperLoaderCallbacks = new CurrentWallpaperLoaderCallbacks();

        // Dims from full opacity to 0.2 over 1500 ms after a tap; onLoadFinished cancels it, so it
        // only reaches 0.2 if loading the new wallpaper takes that long.
        mFadeOutAnimator = ObjectAnimator.ofFloat(mCurrentWallpaperView, "alpha", 1f, 0.2f);
        mFadeOutAnimator.setInterpolator(AnimationUtils.Interpolators.EASE_OUT_SQUARE);
        mFadeOutAnimator.setDuration(CURRENT_WALLPAPER_FADE_OUT_DURATION);

        // Starts at 0, so when it follows a cancelled fade-out the view first jumps to
        // transparent, then fades up to 1 over 450 ms.
        mFadeInAnimator = ObjectAnimator.ofFloat(mCurrentWallpaperView, "alpha", 0f, 1f);
        mFadeInAnimator.setDuration(CURRENT_WALLPAPER_FADE_IN_DURATION);

        mOnWallpaperClickedListener = new OnWallpaperClickedListener();
        mAvailableWallpapersContainer = (ViewGroup) root.findViewById(R.id.wallpapers);

        Button settingsLink = (Button) root.findViewById(R.id.wallpaper_settings);
        settingsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWallPaperSettings();
            }
        });

        // Checked once here; showWallPaperSettings uses the result to pick which intent action to
        // send.
        mIsWallpaperPermissionGranted = (getActivity().checkCallingOrSelfPermission(
                WallpaperDependency.SET_WALLPAPER_PERMISSION)
                == PackageManager.PERMISSION_GRANTED);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause destroys this loader, so initLoader creates a new one on each resume; its
        // onStartLoading still hands back mAvailableWallpapers if this view kept them.
        AvailableWallpapersLoaderCallbacks availableWallpapersLoaderCallback =
                new AvailableWallpapersLoaderCallbacks();

        getLoaderManager().initLoader(LOAD_AVAILABLE_WALLPAPERS, null,
                availableWallpapersLoaderCallback);

        // Reset the current wallpaper view and mark that no wallpaper is selected.
        mCurrentWallpaperView.setImageDrawable(null);
        // The click handler ignores a tap on the selected index, so clearing it lets any thumbnail
        // be picked again after resuming.
        mCurrentWallpaperIndex = NO_WALLPAPER_SELECTED;

        // A page that is not visible skips this load; setUserVisibleHint starts it once the page
        // becomes visible.
        if (getUserVisibleHint()) {
            getLoaderManager().restartLoader(LOAD_CURRENT_WALLPAPER, null,
                    mCurrentWallpaperLoaderCallbacks);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the view exists; in that case onResume does the load instead.
        if (getView() != null && isVisibleToUser) {
            if (mCurrentWallpaperView.getDrawable() != null) {
                // An image is already shown, so it is swapped without fading from 0. The flag
                // stays false until onPause or a tap sets it back.
                mIsFadeInAnimationEnabled = false;
            }

            getLoaderManager().restartLoader(LOAD_CURRENT_WALLPAPER, null,
                    mCurrentWallpaperLoaderCallbacks);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // No loader callbacks arrive while paused; both loaders are recreated in onResume.
        getLoaderManager().destroyLoader(LOAD_AVAILABLE_WALLPAPERS);
        getLoaderManager().destroyLoader(LOAD_CURRENT_WALLPAPER);
        // The first current-wallpaper load after resuming fades in again.
        mIsFadeInAnimationEnabled = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached list lives only as long as the view; a new view loads the wallpapers again.
        mAvailableWallpapers = null;
    }

    /**
     * Inflates the item layout for the specified {@code wallpaper}. Caller must add views to its
     * parent.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views (which the
     *            caller is responsible to add views to its parent).
     * @param parent The optional view that will be the item's parent.
     * @param wallpaper The wallpaper to show in the item.
     * @return The item view for the specified {@code wallpaper}.
     */
    private View getWallpaperView(LayoutInflater inflater, ViewGroup parent, Wallpaper wallpaper) {
        // Inflated with the parent's layout params but not attached; the caller adds it.
        ImageButton view = (ImageButton) inflater.inflate(
                R.layout.personalization_page_wallpaper_item, parent, false);
        view.setImageDrawable(wallpaper.mThumbnail);
        view.setOnClickListener(mOnWallpaperClickedListener);
        return view;
    }

    /**
     * Sends user to the wallpaper settings view.
     */
    private void showWallPaperSettings() {
        TagManager.pushOneTimeEvent(getActivity().getApplicationContext(),
                AnalyticsStore.SENT_PERSONALIZATION_SELECT_WALLPAPER_EVENT,
                Analytics.Event.Category.PERSONALIZATION,
                Analytics.Event.Action.STARTED_WALLPAPER_PICKER,
                null,
                0);

        String action;

        // With the permission, the action also lets the user set the lockscreen wallpaper;
        // otherwise the standard wallpaper picker is used.
        if (mIsWallpaperPermissionGranted) {
            action = WallpaperDependency.WALLPAPER_PICKER_ACTION;
        } else {
            action = Intent.ACTION_SET_WALLPAPER;
        }
        Intent intent = new Intent(action);
        getActivity().startActivity(intent);
    }

    /**
     * A loader for loading all available wallpapers.
     */
    private class AvailableWallpapersLoaderCallbacks implements
            LoaderManager.LoaderCallbacks<List<Wallpaper>> {

        @Override
        public Loader<List<Wallpaper>> onCreateLoader(int id, Bundle args) {
            return new AsyncTaskLoader<List<Wallpaper>>(getActivity().getApplicationContext()) {

                @Override
                public List<Wallpaper> loadInBackground() {
                    return WallpaperUtils.getWallpapers(getResources(),
                            NUMBER_OF_WALLPAPERS_TO_SHOW);
                }

                @Override
                protected void onStartLoading() {
                    // A list from an earlier load in this view is reused. Otherwise forceLoad is
                    // needed, since AsyncTaskLoader does not load on start by itself.
                    if (mAvailableWallpapers != null) {
                        deliverResult(mAvailableWallpapers);
                    } else {
                        forceLoad();
                    }
                };
            };
        }

        @Override
        public void onLoadFinished(Loader<List<Wallpaper>> loader, List<Wallpaper> wallpapers) {
            // Rebuilding the container from scratch means a repeated delivery never duplicates
            // thumbnails.
            mAvailableWallpapers = wallpapers;
            mAvailableWallpapersContainer.removeAllViews();

            LayoutInflater inflater = getLayoutInflater(null);

            final int wallpapersCount = wallpapers.size();
            for (int position = 0; position < wallpapersCount; position++) {
                Wallpaper wallpaper = wallpapers.get(position);
                View wallpaperView = getWallpaperView(inflater, mAvailableWallpapersContainer,
                        wallpaper);
                // The tag is the position in mAvailableWallpapers, which the click listener uses
                // to look up the chosen wallpaper; list and tags must stay in step.
                wallpaperView.setTag(position);
                mAvailableWallpapersContainer.addView(wallpaperView);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<Wallpaper>> loader) {
            // do nothing
        }
    }

    /**
     * A loader for loading the current wallpaper.
     */
    private class CurrentWallpaperLoaderCallbacks implements LoaderManager.LoaderCallbacks<Drawable> {

        @Override
        public Loader<Drawable> onCreateLoader(int id, Bundle args) {
            return new AsyncTaskLoader<Drawable>(getActivity().getApplicationContext()) {

                @Override
                public Drawable loadInBackground() {
                    return WallpaperUtils.getCurrentWallpaper(getContext());
                }

                @Override
                protected void onStartLoading() {
                    // Taps are ignored until this load finishes. Nothing is cached, so every start
                    // or restart reloads the wallpaper.
                    mIsWallpaperChangeAllowed = false;
                    forceLoad();
                }

            };
        }

        @Override
        public void onLoadFinished(Loader<Drawable> loader, Drawable wallpaper) {
            // Cancelling the fade-out leaves alpha wherever it stopped; the fade-in then restarts
            // from 0, or the image stays at that alpha when fading in is disabled.
            mCurrentWallpaperView.setImageDrawable(wallpaper);

            mFadeOutAnimator.cancel();
            if (mIsFadeInAnimationEnabled) {
                mFadeInAnimator.start();
            }
            // Selection is allowed again once the current wallpaper is shown.
            mIsWallpaperChangeAllowed = true;
        }

        @Override
        public void onLoaderReset(Loader<Drawable> loader) {
            // Do nothing
        }
    }

    /**
     * Listener class that handles the click event of any {@link Wallpaper wallpapers} that is
     * selectable.
     */
    private class OnWallpaperClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int selectedIndex = (Integer) view.getTag();

            // Taps while the current wallpaper is loading, or on the already selected thumbnail,
            // do nothing.
            if (mIsWallpaperChangeAllowed && mCurrentWallpaperIndex != selectedIndex) {
                // The new wallpaper always fades in, even if setUserVisibleHint turned fading off.
                mIsFadeInAnimationEnabled = true;
                mCurrentWallpaperIndex = selectedIndex;
                WallpaperUtils.setWallpaper(getActivity().getApplicationContext(),
                        mAvailableWallpapers.get(mCurrentWallpaperIndex));

                // Restarting reloads the wallpaper that was just set; the fade-out runs until
                // onLoadFinished cancels it.
                getLoaderManager().restartLoader(LOAD_CURRENT_WALLPAPER, null,
                        mCurrentWallpaperLoaderCallbacks);
                mFadeOutAnimator.start();
            }
        }
    }
}
