package com.velnenor.gettoknowit.debug.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utilities for the logging preferences.
 */
public final class LogUtils {

    /** Local static cache of level. */
    private static final Map<String, Boolean> sKeyMap = new ConcurrentHashMap<>();

    private LogUtils() {
    }

    /**
     * Reads leveling from preference; categories not set are read as false.
     *
     * @param context that issues the command.
     */
    public static void loadData(final Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Cleared then refilled, so a concurrent reader may briefly find no entry and read the
        // category as disabled.
        sKeyMap.clear();
        for (LogCat cat : LogCat.values()) {
            final boolean catValue = sharedPref.getBoolean(cat.toString(), false);
            sKeyMap.put(cat.toString(), catValue);
        }
    }

    /**
     * Quick check of logging status.
     *
     * @param cat the category to check.
     * @return the cached choice for the category; false when it is not set.
     */
    public static boolean isEnabled(LogCat cat) {
        final Boolean enabled = sKeyMap.get(cat.toString());
        return enabled != null && enabled;
    }

    /**
     * Store logging preferences.
     *
     * @param cat to store in the map
     * @param enabled for a value
     * @param context that issues this command.
     */
    public static void persistValue(LogCat cat, boolean enabled, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(cat.toString(), enabled);
        // apply() writes in the background. sKeyMap is not updated here, so callers must update it
        // themselves.
        editor.apply();
    }

    /**
     * Returns the live map, not a copy, so callers' writes change the cache.
     */
    static Map<String, Boolean> getMap() {
        return sKeyMap;
    }
}
