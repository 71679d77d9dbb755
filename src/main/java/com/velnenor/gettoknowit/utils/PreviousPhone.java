package com.velnenor.gettoknowit.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Contains information about the previous smartphone.
 */
public enum PreviousPhone {

    /**
     * An Android phone.
     */
    ANDROID("android"),

    /**
     * An iPhone.
     */
    IOS("ios"),

    /**
     * Some other phone.
     */
    OTHER("other"),

    /**
     * A Sony Xperia phone.
     */
    XPERIA("xperia");

    /**
     * This string is what gets persisted and reported, so changing it stops stored values from
     * matching.
     */
    private final String mName;

    private static final String PREVIOUS_PHONE_PREFS = "previous_phone";

    /**
     * Sets the name of this previous phone.
     * @param name The name to set.
     */
    PreviousPhone(String name) {
        mName = name;
    }

    /**
     * Returns the name of this previous phone.
     * @return The name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the previous phone that has been persisted to preferences.
     * @param context A context to use.
     * @return A previous phone.
     */
    public static PreviousPhone getPreviousPhone(Context context) {
        // Returns null when nothing is stored or the stored string matches no constant. The
        // comparison calls equals on mName, so a missing preference is fine.
        String previousPhoneFromPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREVIOUS_PHONE_PREFS, null);

        PreviousPhone previousPhone = null;
        for (PreviousPhone phone : values()) {
            if (phone.mName.equals(previousPhoneFromPrefs)) {
                previousPhone = phone;
                break;
            }
        }
        return previousPhone;
    }

    /**
     * Persists a previous phone to preferences.
     * @param context A context to use.
     * @param previousPhone The previous phone to persist.
     */
    public static void setPreviousPhone(Context context, PreviousPhone previousPhone) {
        // commit() writes synchronously on the calling thread. previousPhone must not be null.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREVIOUS_PHONE_PREFS, previousPhone.mName).commit();
        // Also reported to the tips manager when it is available.
        TipsManagerWrapper.setPreviousPhone(context, previousPhone);
    }

}
