/*
 * Specializes the shared sound page for the default phone ringtone, which is read and written
 * through RingtoneManager with TYPE_RINGTONE and chosen in the system ringtone picker after an
 * analytics event. setupViews inflates the bird header into the stub, sets the texts and builds
 * five animations: the beak's frame animation, three note animators and a rocking animator on the
 * bird group. playPreview starts all five after the base preview. onStopped cancels them and
 * resets the beak to its first frame.
 */
package com.velnenor.gettoknowit.learn;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.AnimationUtils;
import com.velnenor.gettoknowit.utils.BidiUtils;

/**
 * Fragment for playing bird noises.
 */
public class PhoneRingtoneFragment extends SoundFragment {
    /**
     * All five are assigned together in setupViews. playPreview starts them without null checks,
     * so it relies on setupViews having run.
     */
    private AnimationDrawable mBeakAnimation;
    private ObjectAnimator mNote1Animator;
    private ObjectAnimator mNote2Animator;
    private ObjectAnimator mNote3Animator;
    private ObjectAnimator mBirdRockingAnimator;

    /**
     * Creates a new instance of this fragment.
     * @return New object
     */
    public static PhoneRingtoneFragment newInstance() {
        return new PhoneRingtoneFragment();
    }

    @Override
    Uri getCurrentDataSource() {
        return RingtoneManager.getActualDefaultRingtoneUri(
                getActivity().getApplicationContext(),
                RingtoneManager.TYPE_RINGTONE);
    }

    @Override
    void persistDataSource(final Context context, final Uri dataSource) {
        RingtoneManager.setActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE,
                dataSource);
    }

    @Override
    void launchPicker(final Uri dataSource) {
        // Track
        TagManager.pushOneTimeEvent(getActivity().getApplicationContext(),
                AnalyticsStore.SENT_PERSONALIZATION_SELECT_RINGTONE_EVENT,
                Analytics.Event.Category.PERSONALIZATION,
                Analytics.Event.Action.STARTED_PHONE_RINGTONE_PICKER, null,
                0);

        // Launch picker
        getActivity().setResult(Activity.RESULT_CANCELED);
        final Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // This is the same picker request as for notifications but with TYPE_RINGTONE. The order
        // of the extras does not matter, and the result returns under REQUEST_CODE.
        i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, dataSource);
        i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Stopping an AnimationDrawable leaves the current frame showing, so selectDrawable(0)
        // puts the beak back on its first frame. This runs only when mPlayImage is set.
        if (mPlayImage != null) {
            mBeakAnimation.stop();
            mBeakAnimation.selectDrawable(0);
        }
        // The four animators are created together, so checking the first one covers all of them.
        if (mNote1Animator != null) {
            mNote1Animator.cancel();
            mNote2Animator.cancel();
            mNote3Animator.cancel();
            mBirdRockingAnimator.cancel();
        }

    }

    @Override
    protected void playPreview() {
        super.playPreview();

        mBeakAnimation.start();
        mNote1Animator.start();
        mNote2Animator.start();
        mNote3Animator.start();
        mBirdRockingAnimator.start();
    }

    @Override
    void setupViews(final View rootView) {

        final ViewStub headerStub = (ViewStub) rootView.findViewById(R.id.learn_page_header_stub);
        headerStub.setLayoutResource(R.layout.personalization_page_ringtone_header);
        headerStub.inflate();

        final Resources res = getResources();

        mCurrentSoundText.setText(res.getString(R.string.personalization_page_ringtone_current_ringtone));
        mHeader.setText(res.getString(R.string.personalization_page_ringtone_title));
        mPageText.setText(res.getString(R.string.personalization_page_ringtone_description));
        mPageSubText.setText(res.getString(R.string.personalization_page_ringtone_settings_guide));

        ImageView beak = (ImageView) rootView.findViewById(R.id.beak);
        ImageView note1 = (ImageView) rootView.findViewById(R.id.note1);
        ImageView note2 = (ImageView) rootView.findViewById(R.id.note2);
        ImageView note3 = (ImageView) rootView.findViewById(R.id.note3);
        ViewGroup bird = (ViewGroup) rootView.findViewById(R.id.bird);

        // Both distances are in pixels from getDimension. scaleY is used only as the 1.1 factor on
        // the second note's vertical distance, and every animator receives the time of 3000.
        float xDistance = res.getDimension(R.dimen.note_dX);
        float yDistance = res.getDimension(R.dimen.note_dY);
        float scaleY = 1.1f;
        float tilting = 3f;
        int time = 3000;
        // The cast requires the beak's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        mBeakAnimation = (AnimationDrawable) beak.getDrawable();

        // In right-to-left layouts the background and bird body are auto-mirrored, the beak is
        // flipped with a scale of -1, and the horizontal distance and tilt are negated. For
        // example, a note_dX of 40 px becomes -40 px and the tilt of 3 becomes -3. This runs
        // before the animators below are built, so they receive the negated values.
        if (BidiUtils.isRtlLanguage()) {
            ImageView background = ((ImageView)
                    rootView.findViewById(R.id.ringtone_header_background));
            background.getDrawable().setAutoMirrored(true);
            ImageView birdBody = ((ImageView)
                    rootView.findViewById(R.id.bird_body));
            birdBody.getDrawable().setAutoMirrored(true);
            beak.setScaleX(-1f);
            xDistance = -1f * xDistance;
            tilting = -1f * tilting;
        }

        // Each note gets a scaled share of the distances and its own last argument (0, 250, 750).
        // With an xDistance of 100 px the notes receive 100, 80 and 120 px, and with a yDistance
        // of 50 px they receive 45, 55 and 50 px.
        mNote1Animator = AnimationUtils.getNoteAnimation(note1, xDistance,
                yDistance * 0.9f, 0.45f, 1.1f, time, 0);
        mNote2Animator = AnimationUtils.getNoteAnimation(note2, xDistance * 0.8f,
                yDistance * scaleY, 0.4f, 0.95f, time, 250);
        mNote3Animator = AnimationUtils.getNoteAnimation(note3, xDistance * 1.2f,
                yDistance, 0.33f, 1.0f, time, 750);
        mBirdRockingAnimator = AnimationUtils.getBirdRockingAnimation(bird, tilting, time);
    }

}
