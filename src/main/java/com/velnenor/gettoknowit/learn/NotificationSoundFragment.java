/*
 * Specializes the shared sound page for the default notification sound, which it reads and writes
 * through RingtoneManager with TYPE_NOTIFICATION. After logging an analytics event, it opens the
 * system ringtone picker with the current Uri preselected. setupViews fills the header stub and
 * the texts and builds two bear animators. playPreview starts the in animator after the base
 * preview starts, and onStopped starts the out animator once the base class has handled the stop.
 */
package com.velnenor.gettoknowit.learn;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.AnimationUtils;
import com.velnenor.gettoknowit.utils.BidiUtils;

/**
 * Fragment for the notification sound page.
 */
public class NotificationSoundFragment extends SoundFragment {

    /**
     * Built in setupViews and null until then. onStopped checks for null, but playPreview does
     * not, so setupViews must run before any preview.
     */
    private ObjectAnimator mBearAnimationIn;
    private ObjectAnimator mBearAnimationOut;

    /**
     * Creates a new instance of this fragment.
     * @return New object
     */
    public static NotificationSoundFragment newInstance() {
        return new NotificationSoundFragment();
    }

    @Override
    Uri getCurrentDataSource() {
        return RingtoneManager.getActualDefaultRingtoneUri(
                getActivity().getApplicationContext(),
                RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    void persistDataSource(final Context context, final Uri dataSource) {
        RingtoneManager.setActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION,
                dataSource);
    }

    @Override
    void launchPicker(final Uri dataSource) {
        // Track
        TagManager.pushOneTimeEvent(getActivity().getApplicationContext(),
                AnalyticsStore.SENT_PERSONALIZATION_SELECT_NOTIFICATION_EVENT,
                Analytics.Event.Category.PERSONALIZATION,
                Analytics.Event.Action.STARTED_PHONE_NOTIFICATION_PICKER, null,
                0);

        // Launch picker
        getActivity().setResult(Activity.RESULT_CANCELED);
        // The picker opens with the current sound preselected through EXTRA_RINGTONE_EXISTING_URI,
        // and its choice comes back to onActivityResult under REQUEST_CODE.
        final Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, dataSource);
        startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public void onStopped() {
        // The base stop handling runs first, then the bear is animated out. The null check covers
        // a stop that arrives before setupViews has built the animators.
        super.onStopped();
        if (mBearAnimationOut != null) {
            mBearAnimationOut.start();
        }
    }

    @Override
    protected void playPreview() {
        super.playPreview();
        mBearAnimationIn.start();
    }

    @Override
    void setupViews(final View rootView) {
        // The layout resource must be set before inflate(), and a ViewStub can be inflated only
        // once, so this runs once per created view.
        final ViewStub headerStub = (ViewStub) rootView.findViewById(R.id.learn_page_header_stub);
        headerStub.setLayoutResource(R.layout.personalization_page_notification_header);
        headerStub.inflate();

        final Resources res = getResources();
        mCurrentSoundText.setText(res.getString(R.string.personalization_page_current_notification_sound));
        mHeader.setText(res.getString(R.string.personalization_page_current_notification_title));
        mPageText.setText(res.getString(R.string.personalization_page_notification_sound_description));
        mPageSubText.setText(res.getString(R.string.personalization_page_notification_sound_settings_guide));


        ImageView bear = (ImageView) rootView.findViewById(R.id.notification_header_bear);

        // getDimension returns pixels for the current screen. The in animator gets that distance
        // with 400, and the out animator gets 0 with 200 and the last flag set; both act on the
        // same bear view.
        float d = res.getDimension(R.dimen.bear_dY);
        mBearAnimationIn = AnimationUtils.getBearAnimation(bear, d, 400, false);
        mBearAnimationOut = AnimationUtils.getBearAnimation(bear, 0f, 200, true);

        // In right-to-left layouts the framework flips auto-mirrored drawables, so the bear,
        // background and bush face the reading direction.
        if (BidiUtils.isRtlLanguage()) {
            bear.getDrawable().setAutoMirrored(true);
            ImageView background = ((ImageView)
                    rootView.findViewById(R.id.notification_header_background));
            background.getDrawable().setAutoMirrored(true);
            ImageView bush = ((ImageView)
                    rootView.findViewById(R.id.notification_header_bush));
            bush.getDrawable().setAutoMirrored(true);
        }
    }

}
