package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Utility class for Learn classes.
 */
public final class LearnUtils {

    /**
     * Appended to the pages name to form the preference key, so each set of pages keeps its own
     * status.
     */
    private static final String TASK_STATUS_SUFFIX = "_learning_complete";

    private LearnUtils() {
    }

    /**
     * Get the pages status from preferences.
     * @param context The context instance.
     * @param pages The name of the pages.
     * @return The status of the pages.
     */
    public static int getPagesStatus(Context context, String pages) {
        // A missing key or any stored value other than ONGOING, COMPLETED or SKIPPED comes back as
        // NOT_STARTED, so callers only ever see a CardStatus.
        int status = CardStatus.NOT_STARTED;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        switch (prefs.getInt(pages + TASK_STATUS_SUFFIX, CardStatus.NOT_STARTED)) {
            case CardStatus.ONGOING:
                status = CardStatus.ONGOING;
                break;
            case CardStatus.COMPLETED:
                status = CardStatus.COMPLETED;
                break;
            case CardStatus.SKIPPED:
                status = CardStatus.SKIPPED;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Set the pages completed.
     * @param context The context instance.
     * @param pages The name of the pages.
     */
    public static void setPagesCompleted(Context context, String pages) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        // Writes COMPLETED, the same value getPagesStatus passes through. apply() updates memory at once
        // and writes to disk later.
        editor.putInt(pages + TASK_STATUS_SUFFIX, CardStatus.COMPLETED);
        editor.apply();
    }
}
