package com.velnenor.gettoknowit.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;

/**
 * Base class of sound settings pages.
 */
public abstract class SoundFragment extends Fragment implements MediaPlayerHelper.MediaPlayerListener {

    /**
     * onActivityResult accepts a picker result only when it carries this request code and
     * RESULT_OK.
     */
    protected static final int REQUEST_CODE = 1000;

    protected TextView mCurrentSoundTitle;
    protected TextView mCurrentSoundText;
    protected TextView mHeader;
    protected TextView mPageText;
    protected IconTextView mPageSubText;
    protected ImageView mPlayImage;

    private MediaPlayerManager mMediaPlayerManager;
    private Ringtone mCurrentSound;
    private Uri mCurrentDataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.personalization_page_sound, container, false);

        mCurrentSoundTitle = (TextView) rootView.findViewById(R.id.ringtone_title);
        mCurrentSoundText = (TextView) rootView.findViewById(R.id.current_ringtone);
        mHeader = (TextView) rootView.findViewById(R.id.page_title);
        mPageText = (TextView) rootView.findViewById(R.id.page_text);
        mPageSubText = (IconTextView) rootView.findViewById(R.id.page_sub_text);

        setupViews(rootView);

        Button settingsButton = (Button) rootView.findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCurrentDataSource at click time, so the picker gets the selection as last
                // updated by onResume or onActivityResult.
                launchPicker(mCurrentDataSource);
            }
        });

        Context context = getActivity().getApplicationContext();
        // The source must be assigned here, before the ringtone and player are built from it.
        mCurrentDataSource = getCurrentDataSource();
        mCurrentSound = RingtoneManager.getRingtone(context, mCurrentDataSource);
        mMediaPlayerManager = new MediaPlayerManager(context, mCurrentDataSource, this);
        mPlayImage = (ImageView) rootView.findViewById(R.id.current_ringtone_image);
        mPlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending play request makes the image act as a stop button; otherwise it starts
                // the preview.
                if (mMediaPlayerManager.hasPlayRequest()) {
                    stopPlayback();
                } else {
                    playPreview();
                }
            }

        });

        updatePlayerUi();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager belongs to the view; onCreateView builds a new one each time.
        mMediaPlayerManager.destroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();

        Uri currentSource = getCurrentDataSource();
        if (hasSourceChanged(currentSource)) {
            mCurrentDataSource = currentSource;
            resetSoundAndPlayer();
        }
    }

    @Override
    public void onStopped() {
        Activity activity = getActivity();
        // Playback can stop after the view or activity is gone, so the icon is changed only while
        // both are usable.
        if (mPlayImage != null && activity != null && !activity.isFinishing()) {
            mPlayImage.setImageDrawable(activity.getDrawable(R.drawable.play));
        }
    }

    @Override
    public void onPlayerInit(boolean success) {
        if (success) {
            mPlayImage.setImageDrawable(getActivity().getDrawable(R.drawable.pause));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picked URI may be null; resetSoundAndPlayer then clears the sound and hides the
            // player.
            mCurrentDataSource = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            persistDataSource(getActivity().getApplicationContext(), mCurrentDataSource);
            resetSoundAndPlayer();
        }
    }

    /**
     * Plays the current media.
     */
    protected void playPreview() {
        mMediaPlayerManager.play();
    }

    /**
     * Stops playback of the current media.
     */
    protected void stopPlayback() {
        // setUserVisibleHint can arrive before onCreateView has created the manager, hence the
        // null check.
        if (mMediaPlayerManager != null && mMediaPlayerManager.hasPlayRequest()) {
            mMediaPlayerManager.stop();
        }
    }

    /**
     * Updates the media player UI according to if there's media to play or not.
     */
    private void updatePlayerUi() {
        if (mCurrentSound != null) {
            String currentRingtoneTitle = mCurrentSound.getTitle(getActivity().getApplicationContext());
            // A ringtone without a title is treated like no sound, and the player stays hidden.
            if (currentRingtoneTitle == null) {
                setPlayerVisibility(View.INVISIBLE);
            } else {
                setPlayerVisibility(View.VISIBLE);
                mCurrentSoundTitle.setText(currentRingtoneTitle);
            }
        } else {
            setPlayerVisibility(View.INVISIBLE);
        }
    }

    private void setPlayerVisibility(int visibility) {
        mPlayImage.setVisibility(visibility);
        mCurrentSoundTitle.setVisibility(visibility);
        mCurrentSoundText.setVisibility(visibility);
    }

    /**
     * Updates the media player URI and re-updates the UI.
     */
    private void resetSoundAndPlayer() {
        Context context = getActivity().getApplicationContext();
        if (mCurrentDataSource != null) {
            mCurrentSound = RingtoneManager.getRingtone(context, mCurrentDataSource);
            // With a null source the player keeps its old source, but the player UI is hidden, so
            // it cannot be started.
            mMediaPlayerManager.setDataSource(mCurrentDataSource);
        } else {
            mCurrentSound = null;
        }
        updatePlayerUi();
    }

    /**
     * Compares the current media URI with the new to check if it has changed.
     *
     * @param other   The new URI to compare with.
     *
     * @return  False if the current media URI equals the new one (<code>other</code>),
     * otherwise returns true to indicate that the URI has changed.
     */
    private boolean hasSourceChanged(Uri other) {
        // A null current source always counts as changed, so onResume resets even when both are
        // null.
        return mCurrentDataSource == null || !mCurrentDataSource.equals(other);
    }

    /**
     * View setup logic for subclasses, called from
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     *
     * @param rootView the root view inflated by the parent fragment.
     */
    abstract void setupViews(View rootView);

    /**
     * Method for subclasses to return their currently selected media URI.
     *
     * @return the URI of the current media selection, or null if undefined.
     */
    abstract Uri getCurrentDataSource();

    /**
     * Method for subclasses to get a URI and persist it somewhere.
     *
     * @param context the application context of the current activity.
     * @param uri the URI chosen in {@link #onActivityResult(int, int, Intent)}.
     */
    abstract void persistDataSource(Context context, Uri uri);

    /**
     * Method for subclasses to launch their media picker.
     *
     * @param currentDataSource the current media URI.
     */
    abstract void launchPicker(Uri currentDataSource);

}
