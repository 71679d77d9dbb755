/*
 * Wraps GaGtmUtils to send Google Tag Manager app views, events, timings and data-layer values,
 * and keeps a preference that records whether a usable container has been loaded. setupGtm either
 * blocks all pushes when the China type approval dependency is present, or initialises GaGtmUtils
 * with the container and a load listener. That listener stores the container's validity, re-runs
 * the Funnel handlers and sends the activation date. Every push method does nothing while the
 * static block flag is set, and the one-time pushes also wait for the stored valid-container flag.
 */
package com.velnenor.gettoknowit.tagmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.velnenor.gagtmhelper.GaGtmExceptionParser;
import com.velnenor.gagtmhelper.GaGtmUtils;
import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.dependency.Dependency;
import com.velnenor.gettoknowit.dependency.DependencyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class TagManager {

    /**
     * Passed to GaGtmUtils.init together with the bundled container resource
     * R.raw.gtm_get_to_know_it_container.
     */
    private static final String CONTAINER_ID = "GTM-XXXXXX";
    private static final String HAS_VALID_CONTAINER_PREF = "analytics_valid_container";
    /**
     * Passed as the load timeout argument to GaGtmUtils.init.
     */
    private static final int LOAD_CONTAINER_TIMEOUT = 2;
    /**
     * Caps the stack-trace rows that the exception parser reports at 10.
     */
    private static final int NBR_STACK_TRACE_ROWS = 10;
    /**
     * pushTiming multiplies values by this factor, so 2 becomes 2000.
     */
    private static final int VALUE_FACTOR = 1000;
    /**
     * The flag is static and not persisted. Only setupGtm sets it, so it is false until that runs
     * and resets on each process start.
     */
    private static boolean sIsBlockedByCTA = false;

    private TagManager() {
        // Added to avoid initialisation.
    }

    /**
     * Google Tag Manager integration. GTM will manage all og our analytics.
     * It will forward events to configured tags such as Google Analytics.
     *
     * @param context the application context.
     */
    public static void setupGtm(final Context context) {
        // When the dependency is present, no exception parsing or container loading is set up, and
        // the block flag turns every push method below into a no-op.
        if (DependencyManager.isAvailable(context, Dependency.CHINA_TYPE_APPROVAL)) {
            sIsBlockedByCTA = true;
        } else {
            GaGtmExceptionParser.enableExceptionParsing(context);
            GaGtmExceptionParser.setMaxReportedRows(NBR_STACK_TRACE_ROWS);
            GaGtmUtils.getInstance().init(context, CONTAINER_ID,
                    R.raw.gtm_get_to_know_it_container, true, LOAD_CONTAINER_TIMEOUT,
                    new GaGtmUtils.onContainerLoadedListener() {
                        @Override
                        public void onContainerLoaded(boolean success) {
                            Logger.d(LogCat.GOOGLE_TAG_MANAGER,
                                    "Container loaded success=" + success);
                            // A successful load of the bundled default container does not count;
                            // only a non-default container sets the flag that Funnel and
                            // pushOneTimeEvent require.
                            if (success && isNotDefaultContainer(context)) {
                                setValidContainer(context, true);
                                // Step 1 records nothing itself, but it runs every Funnel handler,
                                // so events held back while the container was invalid are sent
                                // now.
                                Funnel.doStepAndPushData(context, Funnel.Step.N1_REGISTERED_WIDGET);
                                handleActivationDate(context);
                            } else {
                                // The flag is stored as false on failure, so a container marked
                                // valid in an earlier run stops counting until a later load
                                // succeeds.
                                setValidContainer(context, false);
                            }
                        }
                    });
        }
    }

    public static void pushAppView(String appView) {
        if (!sIsBlockedByCTA) {
            GaGtmUtils.getInstance().pushAppView(appView);
            Logger.d(LogCat.GOOGLE_TAG_MANAGER, "TagManager push app view: [" + appView + "]");
        }
    }

    public static void pushEvent(String category, String action, String label, long value) {
        if (!sIsBlockedByCTA) {
            GaGtmUtils.getInstance().pushEvent(category, action, label, value);
            Logger.d(LogCat.GOOGLE_TAG_MANAGER, "TagManager push event. category: ["
                    + category + "] action: [" + action + "] label: [" + label + "] value: [" + value + "]");
        }
    }

    /**
     * Checks the block flag, the per-key sent flag and the valid container, then commits the key
     * before pushing, so each key leads to at most one push across app runs.
     */
    public static void pushOneTimeEvent(Context context, String key, String category,
                                        String action, String label, long value) {
        if (!sIsBlockedByCTA &&
                !AnalyticsStore.isKeySet(context, key) && hasValidContainer(context)) {
            AnalyticsStore.setTrue(context, key);
            pushEvent(category, action, label, value);
        }
    }

    public static void pushTiming(String category, long value,
                                  @Analytics.Timing.Variable String variable, String label) {
        // Negative values are dropped, such as AnalyticsStore.UNDEFINED (-1), which
        // daysSinceTimeZero returns when time zero is unset.
        if (!sIsBlockedByCTA && value >= 0) {
            // The value is scaled by VALUE_FACTOR, so 5 days is sent as 5000, while the log line
            // below shows the unscaled value.
            GaGtmUtils.getInstance().pushTiming(category, value * VALUE_FACTOR, variable, label);
            Logger.d(LogCat.GOOGLE_TAG_MANAGER, "TagManager push timing. category: ["
                    + category + "] value: [" + value + "] variable: [" + variable + "] label: [" + label + "]");
        }
    }

    /**
     * Makes the same GaGtmUtils.pushEvent call as pushEvent and differs only in its log text.
     */
    public static void pushCustomEvent(String category, String action, String label,
                                       long value) {
        if (!sIsBlockedByCTA) {
            GaGtmUtils.getInstance().pushEvent(category, action, label, value);
            Logger.d(LogCat.GOOGLE_TAG_MANAGER, "TagManager push custom event. category: ["
                    + category + "] action: [" + action + "] label: [" + label + "] value: [" + value + "]");
        }
    }

    public static void pushCustomDimension(@Analytics.CustomDimension.Key String key, String value) {
        if (!sIsBlockedByCTA) {
            // DataLayer.mapOf builds a single-entry map from the key and value for the data-layer
            // push.
            GaGtmUtils.getInstance().pushToDataLayer(DataLayer.mapOf(key, value));
            Logger.d(LogCat.GOOGLE_TAG_MANAGER,
                    "TagManager push to data layer, key: [" + key + "] value: [" + value + "]");
        }
    }

    /**
     * Check if a valid, non-default container has been loaded.
     *
     * @param context the context used to read from preferences.
     * @return true if a valid container has been loaded else false.
     */
    public static boolean hasValidContainer(Context context) {
        // Defaults to false, so until a container loads successfully the Funnel handlers and
        // pushOneTimeEvent send nothing.
        return prefs(context).getBoolean(HAS_VALID_CONTAINER_PREF, false);
    }

    /**
     * Check if a non-default container has been loaded or not.
     *
     * @param context the context
     * @return true if a non-default container has been loaded else false.
     */
    private static boolean isNotDefaultContainer(Context context) {
        ContainerHolder containerHolder = GaGtmUtils.getInstance().getContainerHolder();

        // A missing holder or container counts as default, so the result is false until the
        // library holds a container.
        return containerHolder != null && containerHolder.getContainer() != null
                && !containerHolder.getContainer().isDefault();
    }

    private static void setValidContainer(Context context, boolean state) {
        prefs(context).edit().putBoolean(HAS_VALID_CONTAINER_PREF, state).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Sends the activation week once, as a custom dimension, once time zero has been saved;
     * setupGtm calls it only after a valid container loads.
     */
    private static void handleActivationDate(Context context) {
        if (!AnalyticsStore.isKeySet(context, AnalyticsStore.SENT_ACTIVATION_DATE_EVENT)) {
            // timeZero returns UNDEFINED (-1) when nothing is stored, so this step is skipped
            // until AnalyticsStore.saveTimeZero has written a value.
            if (AnalyticsStore.timeZero(context) > AnalyticsStore.UNDEFINED) {
                AnalyticsStore.setTrue(context, AnalyticsStore.SENT_ACTIVATION_DATE_EVENT);
                // getInstance uses the default time zone and locale, so the week number and the
                // first day of the week follow the device settings.
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTimeInMillis(AnalyticsStore.timeZero(context));
                // Locale.US keeps the two-digit year in ASCII digits, whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yy", Locale.US);
                int week = cal.get(Calendar.WEEK_OF_YEAR);
                // The year is that of the week: late December days can fall in week 1 of the next
                // year, early January days in the last week of the one before.
                if (week == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                    cal.add(Calendar.YEAR, 1);
                } else if (week > 50 && cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                    cal.add(Calendar.YEAR, -1);
                }
                // The week is appended without padding, so week 7 gives the two-digit year
                // followed by 7 and week 17 gives it followed by 17. A December day in week 1
                // carries the next year's digits because of the adjustment above.
                String activationYearAndWeek = sdf.format(cal.getTime()) + week;
                pushCustomDimension(Analytics.CustomDimension.Key.ACTIVATION_DATE,
                        activationYearAndWeek);
            }
        }
    }

}
