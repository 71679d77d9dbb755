package com.velnenor.gettoknowit.learn;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * Manager class for MediaPlayers that provides proxy methods for relaying information back to the
 * listener. Each instance can create only one MediaPlayer at a time.
 */
public class MediaPlayerManager implements MediaPlayerHelper.MediaPlayerListener,
        AudioManager.OnAudioFocusChangeListener {

    private static final int PLAY_REQUESTED = 0;
    private static final int PLAYER_STOPPED = 1;

    private final Context mContext;
    private final WeakReference<MediaPlayerHelper.MediaPlayerListener> mListenerRef;

    private Uri mCurrentUri;
    private MediaPlayerHelper mPlayer = null;

    /**
     * Returns to PLAYER_STOPPED in onStopped, on a failed init, or when start throws. Until then
     * play() is ignored.
     */
    private int mPlayerState = PLAYER_STOPPED;
    private AudioManager mAudioManager;

    /**
     * Creates a new manager.
     * @param context Context for creating the internal MediaPlayer
     * @param dataSource Uri for the sound that will be played
     * @param listener Callback for responding to information the provided dataSource
     */
    public MediaPlayerManager(final Context context, final Uri dataSource,
            final MediaPlayerHelper.MediaPlayerListener listener) {
        mContext = context;
        mCurrentUri = dataSource;
        mListenerRef = new WeakReference<MediaPlayerHelper.MediaPlayerListener>(listener);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        switch (focusChange) {
        // Any focus loss, even a transient or duckable one, ends the preview. Focus gains are
        // ignored.
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
             stop();
             break;
        default:
             break;
        }
    }

    /**
     * Destroys the player completely by stopping it and losing all local references and audio
     * focus.
     */
    public void destroy() {
        stop();
        mListenerRef.clear();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        mAudioManager = null;
        mPlayer = null;
        mCurrentUri = null;
    }

    /**
     * @return True if the manager is currently busy, that is it has received a play request
     * whose playback has not stopped yet.
     */
    public boolean hasPlayRequest() {
        return mPlayerState == PLAY_REQUESTED;
    }

    /**
     * Requests a new MediaPlayerHelper to be created. If the manager is currently busy, this
     * method does nothing.
     */
    public void play() {
        // A play request made while one is pending is dropped, not queued.
        if (!hasPlayRequest()) {
            setState(PLAY_REQUESTED);
            // A new helper is made for each play, because a helper cannot be reused after it
            // stops.
            mPlayer = new MediaPlayerHelper(mContext, mCurrentUri, this);
        }
    }

    /**
     * Changes the data source of the internal player the next time the play() is called.
     * @param dataSource New data source
     */
    public void setDataSource(final Uri dataSource) {
        // Does not affect a helper already created, which keeps the old Uri.
        mCurrentUri = dataSource;
    }

    /**
     * Stops the MediaPlayerHelper if it is active.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void onStopped() {
        // Cleared first, so a later stop() does not message a helper whose thread has quit.
        mPlayer = null;
        setState(PLAYER_STOPPED);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        final MediaPlayerHelper.MediaPlayerListener listener = mListenerRef.get();
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public void onPlayerInit(final boolean succeeded) {
        // After destroy() there is no helper left to start.
        if (succeeded && mPlayer != null) {
            try {
                if (mAudioManager != null) {
                    // Requests transient focus on the music stream, matching a short preview.
                    mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                mPlayer.start();
            } catch (final IllegalStateException e) {
                setState(PLAYER_STOPPED);
            }
        } else {
            // The helper posts no onStopped for a failed init, so the state is reset here to allow
            // another play().
            setState(PLAYER_STOPPED);
            mPlayer = null;
        }
        // Forwarded on both success and failure, after the manager's own state is updated.
        final MediaPlayerHelper.MediaPlayerListener listener = mListenerRef.get();
        if (listener != null) {
            listener.onPlayerInit(succeeded);
        }
    }

    private void setState(final int state) {
        mPlayerState = state;
    }
}
