package com.velnenor.gettoknowit.learn;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Helper class for asynchronously playing RingtoneManager sounds.
 */
public class MediaPlayerHelper {

    /**
     * Single use. Once stop runs its looper quits, and later start() or stop() messages are never
     * handled.
     */
    private PlayerHandler mPlayerHandler;

    /**
     * Callback for when the media player has been initialized or stopped.
     */
    public interface MediaPlayerListener {

        /**
         * Called when the media player has been initialized or if the initialization failed.
         * @param succeeded True if the player was initialized
         */
        void onPlayerInit(final boolean succeeded);

        /**
         * Called when the media player has stopped.
         */
        void onStopped();
    }

    /**
     * Creates a new PlayerHelper and initializes a MediaPlayer for playing the provided dataSource.
     * The new instance will asynchronously invoke one of the methods defined in the MediaPlayerListener
     * when the initialization of the player is finished.
     * @param context Application context
     * @param dataSource Audio to be prepared for playing.
     * @param listener Listener that will be called when the preparation is complete
     */
    public MediaPlayerHelper(final Context context, final Uri dataSource,
            final MediaPlayerListener listener) {
        // Each helper owns a thread, which ends only when the handler's stop() quits its looper.
        final HandlerThread ht = new HandlerThread(PlayerHandler.class.getSimpleName());
        ht.start();
        mPlayerHandler = new PlayerHandler(ht.getLooper(), context, dataSource, listener);
        mPlayerHandler.sendEmptyMessage(PlayerHandler.INITIALIZE);
    }

    /**
     * Starts the preview playback. This should be called when the player has been prepared.
     */
    public void start() {
        mPlayerHandler.sendEmptyMessage(PlayerHandler.PLAY);
    }

    /**
     * Stops the preview playback and releases the player.
     */
    public void stop() {
        mPlayerHandler.sendEmptyMessage(PlayerHandler.STOP);
    }

    /**
     * Handler for genereting a MediaPlayer and feeding playback messages to it.
     */
    private static final class PlayerHandler extends Handler implements MediaPlayer.OnCompletionListener {

        static final int INITIALIZE = 1;
        static final int PLAY = 2;
        static final int STOP = 3;

        /**
         * Playback cap in milliseconds. A 30000 ms sound is stopped after 12000 ms.
         */
        private static final int PREVIEW_TIME = 12 * 1000;
        private static final int PLAYER_CREATED = 1;
        private static final int PLAYER_STARTED = 2;
        /**
         * Equals the initial value of mState (0). A stop before a player was created therefore
         * changes no state and posts no onStopped.
         */
        private static final int PLAYER_STOPPED = 0;

        private final Context mContext;
        private final Uri mUri;
        /**
         * Held weakly. If nothing else keeps the listener alive, callbacks are silently dropped.
         */
        private final WeakReference<MediaPlayerListener> mListenerRef;

        private MediaPlayer mPlayer;
        private int mState;
        private long mDuration;

        PlayerHandler(final Looper looper, final Context context, final Uri ringtone,
                final MediaPlayerListener listener) {
            super(looper);
            mContext = context;
            mUri = ringtone;
            mListenerRef = new WeakReference<MediaPlayerListener>(listener);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case INITIALIZE:
                    init();
                    break;
                case PLAY:
                    play();
                    break;
                case STOP:
                    stop();
                    break;
                default:
                    // Only INITIALIZE, PLAY and STOP are sent to this handler.
                    throw new IllegalArgumentException("No match found for " + msg.what);
            }
        }

        @Override
        public void onCompletion(final MediaPlayer mp) {
            // Queued, so the release runs through the same handleMessage path as the other
            // commands.
            sendEmptyMessage(PlayerHandler.STOP);
        }

        private void init() {
            try {
                mPlayer = MediaPlayer.create(mContext, mUri);
                // MediaPlayer.create returns null when the source cannot be prepared, and that is
                // reported as a failed init.
                if (mPlayer != null) {
                    mDuration = mPlayer.getDuration();
                    if (mDuration > PREVIEW_TIME) {
                        mDuration = PREVIEW_TIME;
                    }
                    mPlayer.setOnCompletionListener(this);
                    setState(PLAYER_CREATED);
                } else {
                    // stop() quits the looper, so a failed init ends the thread. Only
                    // onPlayerInit(false) is reported, not onStopped.
                    stop();
                }
            } catch (final Exception e) {
                // Any exception during creation takes the same path as a null player.
                stop();
            }
            // Listener callbacks are always posted to the main thread, never run on this handler's
            // thread. The result is taken here, before a later STOP can release the player.
            final boolean succeeded = mPlayer != null;
            final Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    final MediaPlayerListener listener = mListenerRef.get();
                    if (listener != null) {
                        listener.onPlayerInit(succeeded);
                    }
                }
            });
        }

        private void play() {
            // PLAY is valid only once and only after a successful INITIALIZE. A second PLAY finds
            // PLAYER_STARTED and throws.
            if (mState != PLAYER_CREATED) {
                throw new IllegalStateException("Play called when player wasn't " +
                        "successfully created. Current state: " + mState);
            }
            mPlayer.start();
            // The delayed stop enforces the preview cap even if the sound has not completed.
            sendEmptyMessageDelayed(PlayerHandler.STOP, mDuration);
            setState(PLAYER_STARTED);
        }

        private void stop() {
            try {
                if (mPlayer != null) {
                    // Separate try blocks, so a failing stop() still lets release() run.
                    try {
                        mPlayer.stop();
                    } catch (final Exception ignorable) { /* Do nothing */ }
                    try {
                        mPlayer.release();
                    } catch (final Exception ignorable) { /* Do nothing */ }
                    mPlayer = null;
                }
                setState(PLAYER_STOPPED);
                // Drops the pending delayed STOP from play() and any other queued command.
                removeCallbacksAndMessages(null);
            } finally {
                // In finally, so the thread ends even if the cleanup above throws.
                getLooper().quit();
            }
        }

        private void setState(final int state) {
            if (mState != state) {
                mState = state;
                // Only the transition into PLAYER_STOPPED notifies, so repeated stops report once.
                if (mState == PLAYER_STOPPED) {
                    final Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            final MediaPlayerListener listener = mListenerRef.get();
                            if (listener != null) {
                                listener.onStopped();
                            }
                        }
                    });
                }
            }
        }
    }
}
