package com.velnenor.gettoknowit.tagmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default SharedPreferences, which TagManager uses too. Every write uses
 * commit(), so a flag is on disk before the caller goes on to push the event it guards.
 */
public final class AnalyticsStore {

    /**
     * Returned when time zero was never saved; daysSinceTimeZero passes it through and pushTiming
     * drops it.
     */
    public static final long UNDEFINED = -1L;
    /**
     * Earliest timestamp accepted as time zero.
     */
    private static final long MINIMUM_TIME_ZERO = 1444398899000L;
    /**
     * The task identifier is appended as-is: identifier "abc" gives key
     * "analytics_num_of_task_starts_abc". A null identifier becomes the text "null".
     */
    private static final String NUMBER_OF_TASK_PRE_NAME = "analytics_num_of_task_starts_";
    /**
     * 86,400,000 ms, which still fits in int arithmetic before widening to long.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    private static final String TIME_ZERO_PREF = "analytics_time_zero";
    private static final String NUMBER_OF_APP_STARTS_PREF = "analytics_num_of_app_starts";
    private static final String USER_RATING_PREF = "analytics_user_rating_pref";
    private static final String HAS_STARTED_FIRST_TASK_PREF = "analytics_started_first_task";
    private static final String HAS_FINISHED_ALL_TASKS_PREF = "analytics_finished_all_tasks";
    private static final String HAS_STARTED_APP_PREF = "analytics_started_app";
    /**
     * These values are stored preference keys. Renaming one loses the stored flag, and the guarded
     * one-time event is sent again.
     */
    public static final String SENT_WIDGET_REGISTERED_EVENT = "analytics_sent_widget_registered";
    public static final String SENT_STARTED_APP_FIRST_TIME_EVENT =
            "analytics_sent_started_app_first_time_event";
    public static final String SENT_SELECTED_PREVIOUS_PHONE_EVENT =
            "analytics_sent_selected_previous_phone_event";
    public static final String SENT_STARTED_FIRST_TASK_EVENT =
            "analytics_sent_started_first_task_event";
    public static final String SENT_ALL_TASK_COMPLETED_EVENT =
            "analytics_sent_all_task_completed_event";
    public static final String SENT_ACTIVATION_DATE_EVENT = "analytics_sent_activation_date_event";
    public static final String SENT_PERSONALIZATION_SELECT_WALLPAPER_EVENT =
            "analytics_sent_personalization_select_wallpaper";
    public static final String SENT_PERSONALIZATION_SELECT_RINGTONE_EVENT =
            "analytics_sent_personalization_select_ringtone";
    public static final String SENT_PERSONALIZATION_SELECT_NOTIFICATION_EVENT =
            "analytics_sent_personalization_select_notificationr";
    public static final String SENT_PERSONALIZATION_SELECT_CLOCK_EVENT =
            "analytics_sent_personalization_select_clock";
    public static final String SENT_PERSONALIZATION_SELECT_THEME_EVENT =
            "analytics_sent_personalization_select_theme";

    private AnalyticsStore() {
        // Added to avoid initialisation.
    }

    /**
     * Returns whether or not the first task has been started.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @return true if one of the tasks has been started and sequenced step 4 is completed else false.
     * @see AnalyticsStore#setFirstTaskStarted(Context)
     */
    public static boolean hasFirstTaskBeenStarted(Context context) {
        return prefs(context).getBoolean(HAS_STARTED_FIRST_TASK_PREF, false);
    }

    /**
     * Sets or updates the key-value pair HAS_STARTED_FIRST_TASK_PREF. Once a task has been started (sequenced step 4).
     *
     * @param context the context used as a parameter to commit into the default shared preferences.
     */
    public static void setFirstTaskStarted(Context context) {
        prefs(context).edit().putBoolean(HAS_STARTED_FIRST_TASK_PREF, true).commit();
    }

    /**
     * Returns if all tasks have been completed.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @return true if user complete every task in the tasklist, and step 5 in sequence is completed else false.
     *
     * @see #setAllTasksDone(Context)
     */
    public static boolean hasAllTaskBeenCompleted(Context context) {
        return prefs(context).getBoolean(HAS_FINISHED_ALL_TASKS_PREF, false);
    }

    /**
     * Sets or updates the key-value pair HAS_FINISHED_ALL_TASKS_PREF (true).
     *
     * @param context the context used as a parameter to commit into the default shared preferences.
     */
    public static void setAllTasksDone(Context context) {
        prefs(context).edit().putBoolean(HAS_FINISHED_ALL_TASKS_PREF, true).commit();
    }

    /**
     * Returns if the app has been started or not.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @return true if the app has been started else false.
     * @see #setFirstStartDone(Context)
     */
    public static boolean hasAppBeenStarted(Context context) {
        return prefs(context).getBoolean(HAS_STARTED_APP_PREF, false);
    }

    /**
     * Sets or updates the key-value pair HAS_STARTED_APP_PREF (true).
     *
     * @param context the context used as a parameter to commit into the default shared preferences.
     */
    public static void setFirstStartDone(Context context) {
        prefs(context).edit().putBoolean(HAS_STARTED_APP_PREF, true).commit();
    }

    /**
     * Sets or updates the key-value pair with key and value (true)
     *
     * @param context the context used as a parameter to commit into the default shared preferences
     * @param key     the key for the boolean value.
     */
    public static void setTrue(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).commit();
    }

    /**
     * Returns the boolean value stored for a particular key. The default value returned is false.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @param key     key for a boolean value.
     * @return the value stored for the key, false if none is stored.
     * @see #setTrue(Context, String)
     */
    public static boolean isKeySet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Set or updates a long value for Time Zero key.
     *
     * @param context the context used as a parameter to commit into the default shared preferences
     */
    public static void saveTimeZero(Context context) {
        // A stored value below the minimum, including UNDEFINED, counts as unset. Once a valid
        // value is stored, later calls do nothing, so time zero is written at most once.
        if (timeZero(context) < MINIMUM_TIME_ZERO) {
            long now = System.currentTimeMillis();
            // A device clock set before the minimum saves nothing; a later call with a correct
            // clock saves then.
            if (now > MINIMUM_TIME_ZERO) {
                prefs(context).edit().putLong(TIME_ZERO_PREF, now).commit();
            }
        }
    }

    /**
     * Returns the number of days since the app first run.
     *
     * @param context the context used as a parameter to read from the default shared preferences
     * @return the number of days since the app first run or -1 if not initialized.
     */
    public static long daysSinceTimeZero(Context context) {
        long timeZero = prefs(context).getLong(TIME_ZERO_PREF, UNDEFINED);
        long days = UNDEFINED;
        // Only UNDEFINED is checked here; saveTimeZero never stores a value at or below the
        // minimum.
        if (timeZero != UNDEFINED) {
            long now = System.currentTimeMillis();
            // Integer division rounds toward zero: 47 hours gives 1 day. If the clock has moved
            // back by more than a day, the result is negative.
            days = (now - timeZero) / ONE_DAY_MILLIS;
        }
        return days;
    }

    /**
     * Updates the number of app starts for every call.
     *
     * @param context the context used as a parameter to read and commit into the default shared preferences
     * @return the number of app starts.
     */
    public static long increaseAndGetNumberOfAppStarts(Context context) {
        // A missing count reads as 0, so the first call stores and returns 1.
        long starts = prefs(context).getLong(NUMBER_OF_APP_STARTS_PREF, 0L) + 1;
        prefs(context).edit().putLong(NUMBER_OF_APP_STARTS_PREF, starts).commit();
        return starts;
    }

    /**
     * Returns the number of app starts which is saved in shared preferences.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @return the number of app starts.
     */
    public static long getNumberOfAppStarts(Context context) {
        return prefs(context).getLong(NUMBER_OF_APP_STARTS_PREF, 0L);
    }

    /**
     * Updates the number of task starts for every call on a task.
     *
     * @param context    the context used as a parameter to read and commit into the default shared preferences
     * @param identifier the unique identifier for the task which is used to update shared preferences.
     * @return the number of task starts.
     */
    public static long increaseAndGetNumberOfTaskStarts(Context context, String identifier) {
        String key = NUMBER_OF_TASK_PRE_NAME + identifier;
        // Counts per identifier; each identifier starts at 1 on its first call.
        long starts = prefs(context).getLong(key, 0L) + 1;
        prefs(context).edit().putLong(key, starts).commit();
        return starts;
    }

    /**
     * Returns true if the user set a rating else false.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @return true if a value greater than 0 is set for the key USER_RATING_PREF else false.
     */
    public static boolean hasUserRated(Context context) {
        // Any rating of 0 or below counts as not rated, so saving 0 clears the rated state.
        return prefs(context).getInt(USER_RATING_PREF, 0) > 0;
    }

    /**
     * Saves or updates the value of rating in the default shared preferences.
     *
     * @param context the context used as a parameter to commit into the default shared preferences.
     * @param rating  the rating given by the user.
     */
    public static void saveRating(Context context, int rating) {
        prefs(context).edit().putInt(USER_RATING_PREF, rating).commit();
    }

    /**
     * Returns the time zero from shared preferences.
     *
     * @param context the context used as a parameter to read from the default shared preferences.
     * @return the time zero value else -1 if not initialized.
     */
    public static long timeZero(Context context) {
        return prefs(context).getLong(TIME_ZERO_PREF, UNDEFINED);
    }

    /**
     * Same file as TagManager.prefs, so keys here must not clash with "analytics_valid_container".
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
