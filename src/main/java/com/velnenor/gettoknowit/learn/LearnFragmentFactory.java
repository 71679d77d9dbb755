/*
 * Turns a LearnFragmentType into a new instance of the matching fragment class; LearnPagerAdapter
 * calls it for pages that carry a custom type.
 */
package com.velnenor.gettoknowit.learn;

import android.support.v4.app.Fragment;

class LearnFragmentFactory {

    static Fragment getFragment(LearnFragmentType type) {
        Fragment fragment;

        switch (type) {
            case THEME:
                fragment = ThemeFragment.newInstance();
                break;
            case TURN_OFF_I_MESSAGE:
                fragment = TurnOffIMessageFragment.newInstance();
                break;
            case NOTIFICATION_SOUND:
                fragment = NotificationSoundFragment.newInstance();
                break;
            case PHONE_RINGTONE:
                fragment = PhoneRingtoneFragment.newInstance();
                break;
            case WALLPAPER:
                fragment = WallpaperFragment.newInstance();
                break;
            case LOCKSCREEN_CLOCK:
                fragment = LockScreenClockFragment.newInstance();
                break;
            // All six constants have a case, so this fires only for a constant added without one;
            // a null type throws NullPointerException at the switch instead.
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }

        return fragment;
    }
}
