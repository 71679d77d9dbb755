/*
 * Shows the screen where the user picks the kind of phone they used before, marks any earlier
 * choice, and reports the pick to the hosting activity. onCreateView animates the system bar
 * colors, wires the four phone buttons to one PhoneClickListener, and sets mIsReturningUser when a
 * choice is already stored. onStart and the click handler both read that flag to choose between
 * the change-phone and first-run analytics paths. The host must implement
 * WelcomeInteractionListener, which onAttach enforces and onDetach releases.
 */
package com.velnenor.gettoknowit.welcome;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.Funnel;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.PreviousPhone;

/**
 * Welcome fragment.
 */
public class WelcomeFragment extends Fragment {

    /**
     * Tag under which the fragment can be added to or found in a FragmentManager.
     */
    public static final String FRAGMENT_TAG = WelcomeFragment.class.getSimpleName();
    private WelcomeInteractionListener mListener;
    /**
     * Set only in onCreateView when a previous phone is already stored; nothing here sets it back
     * to false.
     */
    private boolean mIsReturningUser;

    /**
     * @return A new instance of fragment WelcomeFragment.
     */
    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and relies on getActivity(), which is non-null because onAttach
        // has already run by this point.
        animateColors();

        final View view = inflater.inflate(R.layout.welcome, container, false);
        final View.OnClickListener phoneClickListener = new PhoneClickListener();

        view.findViewById(R.id.phone_xperia_button).setOnClickListener(phoneClickListener);
        view.findViewById(R.id.phone_android_button).setOnClickListener(phoneClickListener);
        view.findViewById(R.id.phone_ios_button).setOnClickListener(phoneClickListener);
        view.findViewById(R.id.phone_other_button).setOnClickListener(phoneClickListener);

        PreviousPhone previousPhone = PreviousPhone.getPreviousPhone(getActivity().getApplicationContext());
        if (previousPhone != null) {
            switch (previousPhone) {
                case XPERIA:
                    view.findViewById(R.id.phone_xperia_checkmark).setVisibility(View.VISIBLE);
                    break;
                case ANDROID:
                    view.findViewById(R.id.phone_android_check_mark).setVisibility(View.VISIBLE);
                    break;
                case IOS:
                    view.findViewById(R.id.phone_ios_check_mark).setVisibility(View.VISIBLE);
                    break;
                case OTHER:
                    view.findViewById(R.id.phone_other_check_mark).setVisibility(View.VISIBLE);
                    break;
            }

            // onCreateView runs before onStart, so the screen push in onStart already sees this
            // flag.
            mIsReturningUser = true;
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Push analytics screen
        if (mIsReturningUser) {
            TagManager.pushAppView(Analytics.AppView.CHANGE_PHONE);
        } else {
            TagManager.pushAppView(Analytics.AppView.WELCOME);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time instead of at the first click, and the rethrown
            // exception names the activity.
            mListener = (WelcomeInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement WelcomeInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the activity after detaching; onClick checks for
        // null and then does nothing.
        mListener = null;
    }

    private class PhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Default for any view id not listed below.
                PreviousPhone previousPhone = PreviousPhone.OTHER;

                switch (v.getId()) {
                    case R.id.phone_xperia_button:
                        previousPhone = PreviousPhone.XPERIA;
                        break;
                    case R.id.phone_android_button:
                        previousPhone = PreviousPhone.ANDROID;
                        break;
                    case R.id.phone_ios_button:
                        previousPhone = PreviousPhone.IOS;
                        break;
                    case R.id.phone_other_button:
                        previousPhone = PreviousPhone.OTHER;
                        break;
                }

                Context context = getActivity().getApplicationContext();
                // Stored before any analytics or callback, so the listener and the next
                // onCreateView see the new choice.
                PreviousPhone.setPreviousPhone(context, previousPhone);

                // A returning user logs a change event with the phone's name, and a first-time
                // user advances the funnel instead; the custom dimension below is pushed in both
                // cases.
                if (mIsReturningUser) {
                    TagManager.pushEvent(Analytics.Event.Category.GENERAL,
                            Analytics.Event.Action.CHANGED_PREVIOUS_PHONE,
                            previousPhone.getName(), 0);
                } else {
                    Funnel.doStepAndPushData(context, Funnel.Step.N3_SELECTED_PREVIOUS_PHONE);
                }
                TagManager.pushCustomDimension(Analytics.CustomDimension.Key.PREVIOUS_PHONE,
                        previousPhone.getName());

                // The host decides where to go next from whether this was a change or a first
                // choice.
                mListener.onPhoneSelected(mIsReturningUser);
            }
        }
    }

    public interface WelcomeInteractionListener {
        /**
         * Called when the user has selected the previous phone.
         *
         * @param isReturningUser true if the user is a returning user,
         *                        otherwise false.
         */
        void onPhoneSelected(boolean isReturningUser);
    }

    /**
     * Both animators interpolate in ARGB space from the bar's current color to blue_light; ofArgb
     * and the bar color getters need API level 21 or higher.
     */
    private void animateColors() {
        final Activity activity = getActivity();
        final Window window = activity.getWindow();

        int blueLight = activity.getResources().getColor(R.color.blue_light);
        int navigationBarColor = window.getNavigationBarColor();
        ValueAnimator navColorAnimation = ValueAnimator.ofArgb(navigationBarColor, blueLight);
        navColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                window.setNavigationBarColor((int) animator.getAnimatedValue());
            }
        });
        navColorAnimation.start();

        // Read before the next line overwrites it, so the animation still starts from the previous
        // status bar color.
        int statusBarColor = window.getStatusBarColor();
        window.setStatusBarColor(blueLight);
        ValueAnimator statusColorAnimation = ValueAnimator.ofArgb(statusBarColor, blueLight);
        statusColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                window.setStatusBarColor((int) animator.getAnimatedValue());
            }
        });
        statusColorAnimation.start();
    }
}
