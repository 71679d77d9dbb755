/*
 * Draws an analog clock by rotating hour, minute and second hand views about once a second while
 * the page is resumed. It also offers a button that records an analytics event and opens the
 * lock-screen clock settings through an implicit intent. onCreateView builds a ClockHandler on the
 * main looper that holds the three hand views. onResume sends one update message that the handler
 * keeps re-posting, and onPause removes it, which ends the loop.
 */
package com.velnenor.gettoknowit.learn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.BidiUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This fragment handles the lock screen clock page
 */
public class LockScreenClockFragment extends Fragment {

    /**
     * Created in onCreateView and cleared in onDestroyView, so onResume and onPause rely on the
     * view having been created first.
     */
    private Handler mClockHandler;

    /**
     * Action for the implicit intent sent by the settings button; since no component is named, the
     * system resolves which activity handles it.
     */
    private static final String LOCKSCREEN_ACTION = "com.sonyericsson.settings.intent.action.LOCKSCREEN";

    /**
     * Creates a new instance of the fragment
     * @return New object
     */
    public static LockScreenClockFragment newInstance() {
        return new LockScreenClockFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personalization_page_clocks, container, false);

        // Setup button parts
        Button direct = (Button) rootView.findViewById(R.id.clock_settings);
        direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Track
                TagManager.pushOneTimeEvent(getActivity().getApplicationContext(),
                        AnalyticsStore.SENT_PERSONALIZATION_SELECT_CLOCK_EVENT,
                        Analytics.Event.Category.PERSONALIZATION,
                        Analytics.Event.Action.STARTED_LOCK_SCREEN_CLOCK_PICKER,
                        null, 0);

                // Launch clock settings
                startActivity(new Intent(LOCKSCREEN_ACTION));
            }
        });

        // Setup clock handler and prepare clock hands.
        mClockHandler = new ClockHandler(Looper.getMainLooper(),
                rootView.findViewById(R.id.clock_hand_hour),
                rootView.findViewById(R.id.clock_hand_minute),
                rootView.findViewById(R.id.clock_hand_second));


        if (BidiUtils.isRtlLanguage()) {
            ((ImageView) rootView.findViewById(R.id.page_header)).getDrawable().setAutoMirrored(true);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // One message is enough: handleMessage re-posts it with a delay, so the hands update right
        // away and then keep ticking.
        mClockHandler.sendEmptyMessage(ClockHandler.MSG_UPDATE_CLOCK);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message breaks the re-post chain, so the hands stop updating while
        // the fragment is not resumed.
        mClockHandler.removeMessages(ClockHandler.MSG_UPDATE_CLOCK);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mClockHandler = null;
    }

    /**
     * Static, so it holds no reference to the fragment, only to the three hand views. It is built
     * on the main looper, so setRotation runs on the UI thread.
     */
    private static class ClockHandler extends Handler {

        static final int MSG_UPDATE_CLOCK = 0;
        private final static int UPDATE_CYCLE = 999;

        private final View mHour;
        private final View mMinute;
        private final View mSecond;

        ClockHandler(final Looper looper, final View hour, final View minute, final View second) {
            super(looper);
            mHour = hour;
            mMinute = minute;
            mSecond = second;
        }
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_UPDATE_CLOCK) {
                // Reschedules before updating, so a single message keeps the loop running every
                // 999 ms until removeMessages(MSG_UPDATE_CLOCK).
                sendEmptyMessageDelayed(MSG_UPDATE_CLOCK, UPDATE_CYCLE);
                updateClock(mHour, mMinute, mSecond);
            }
        }

        static void updateClock(final View hour, final View minute, final View second) {
            final Calendar calendar = GregorianCalendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23, so the hand makes two full turns a day: 15:00 gives
            // 15/24 × 720 = 450°, which is the same as 90° and points at three. The angle moves
            // only in whole hours because minutes are not added.
            hour.setRotation((calendar.get(Calendar.HOUR_OF_DAY) / 24.0f) * 720.0f);
            // Minute and second share a scale of 6° per unit: minute 30 gives 180°, and second 15
            // gives 90°.
            minute.setRotation((calendar.get(Calendar.MINUTE) / 60.0f) * 360.0f);
            second.setRotation((calendar.get(Calendar.SECOND) / 60.0f) * 360.0f);
        }
    }
}
