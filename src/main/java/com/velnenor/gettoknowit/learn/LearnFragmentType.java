/*
 * Pages with their own fragment class, built by LearnFragmentFactory.
 */
package com.velnenor.gettoknowit.learn;

public enum LearnFragmentType {
    THEME,
    TURN_OFF_I_MESSAGE,
    NOTIFICATION_SOUND,
    PHONE_RINGTONE,
    WALLPAPER,
    LOCKSCREEN_CLOCK;
}
