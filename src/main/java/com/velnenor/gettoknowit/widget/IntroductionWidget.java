/*
 * Home-screen widget provider that renders every instance of the widget, switches between a
 * blinking and a static layout, and reports widget removal to analytics. onUpdate and
 * suppressWidgetBlink both redraw through updateAppWidget, which points the view_flipper at
 * WidgetViewService for its content and sets one launch PendingIntent for MainActivity. Two
 * default SharedPreferences keys are shared with WidgetViewService. Once the inactivity override
 * is stored, the list shows content as if the OTHER phone had been chosen, and the blink suppress
 * key switches widgets to the static layout. onDeleted pushes analytics only when
 * checkIfUserDeletedWidget judges the removal to be the user's.
 */
package com.velnenor.gettoknowit.widget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.checklist.CardSetFactory;
import com.velnenor.gettoknowit.main.MainActivity;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.PreviousPhone;

import java.util.List;

/**
 * Initial widget for Get To Know It.
 */
public class IntroductionWidget extends AppWidgetProvider {
    /**
     * Extra added by WidgetViewService's fill-in intents, holding the tapped row's text resource
     * id, or -1 for the welcome row.
     */
    public static final String EXTRA_CURRENT_WIDGET_RES_ID = "extra_current_widget_res_id";
    public static final String START_FROM_WIDGET_INTENT_ACTION = "com.velnenor.gettoknowit.LAUNCH_FROM_WIDGET";
    /**
     * suppressWidgetBlink tests this key for presence, shouldWidgetBlink reads its stored value,
     * and onUpdate removes it when the inactivity override is written.
     */
    private static final String WIDGET_BLINK_SUPPRESS_PREF = "widget_blink_suppress";
    /**
     * Checked with contains(), so the key's presence alone marks inactivity, whatever boolean it
     * holds.
     */
    private static final String WIDGET_INACTIVITY_OVERRIDE_PREF = "widget_inactivity_override";
    private static final String HOME_PROCESS_NAME = "com.sonyericsson.home";
    private static final int TOAST_Y_OFFSET = 30;

    /**
     * Time windows in nanoseconds, compared directly against System.nanoTime() values.
     */
    private static final long ONE_HOUR_NANOS = 3600000000000L;
    private static final long ONE_DAY_NANOS = 86400000000000L;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        boolean dataChanged = false;
        // The override is written at most once, only while no previous phone has been chosen and
        // the override key is still absent.
        if (PreviousPhone.getPreviousPhone(context) == null && !isInactivityFlagSet(context)) {
            // Example: a System.nanoTime() reading of 1.5 days passes this check, while 20 hours
            // does not.
            if (System.nanoTime() > ONE_DAY_NANOS) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Removing the suppress key lets the widget blink again in the weekly window of
                // shouldWidgetBlink.
                prefs.edit()
                        .putBoolean(WIDGET_INACTIVITY_OVERRIDE_PREF, true)
                        .remove(WIDGET_BLINK_SUPPRESS_PREF)
                        .apply();
                dataChanged = true;
            }
        }

        // There may be multiple widgets active, so update all of them.
        for (int appWidgetId: appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

        if (dataChanged) {
            // Runs after the redraw so WidgetViewService rebuilds its list and, with the override
            // now present, shows the OTHER phone's items instead of the welcome text.
            notifyWidgetDataChanged(context);
        }

        // Store the time zero in the analytics store
        AnalyticsStore.saveTimeZero(context);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        if (checkIfUserDeletedWidget(context)) {
            showToast(context);
            pushAnalyticsWidgetRemovalEvent(context);

            long daysSinceTimeZero = AnalyticsStore.daysSinceTimeZero(context);
            // Timing is pushed only when daysSinceTimeZero returns more than
            // AnalyticsStore.UNDEFINED.
            if (daysSinceTimeZero > AnalyticsStore.UNDEFINED) {
                TagManager.pushTiming(Analytics.Timing.Category.WIDGET, daysSinceTimeZero,
                        Analytics.Timing.Variable.REMOVED_WIDGET_AFTER_DAYS, null);

            }
        }
    }

    /**
     * Trigger the collection view to be updated.
     *
     * @param context the current context
     */
    public static void notifyWidgetDataChanged(Context context) {
        AppWidgetManager appWidgetManager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        ComponentName widgetComponent = new ComponentName(context.getPackageName(), IntroductionWidget.class.getName());
        // Covers all placed instances of this provider; the notification makes the
        // WidgetViewService factory run onDataSetChanged and re-read its text ids.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.view_flipper);
    }

    /**
     * Check if widget has updated with the inactivity flag
     *
     * @param context the current context
     * @return true if the flag is set, otherwise false
     */
    public static boolean isInactivityFlagSet(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(WIDGET_INACTIVITY_OVERRIDE_PREF);
    }

    /**
     * Suppress widget blinking (can only be triggered once)
     *
     * @param context the current context
     */
    public static void suppressWidgetBlink(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first call writes the key and redraws; later calls do nothing until onUpdate
        // removes the key.
        if (!prefs.contains(WIDGET_BLINK_SUPPRESS_PREF)) {
            prefs.edit().putBoolean(WIDGET_BLINK_SUPPRESS_PREF, true).apply();

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, IntroductionWidget.class));
            for (int appWidgetId : appWidgetIds) {
                // Redrawing lets updateAppWidget pick the static layout now that suppression is
                // stored.
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    private void showToast(Context context) {
        Toast toast = Toast.makeText(context, R.string.widget_removed_dialog_message, Toast.LENGTH_LONG);
        // Pinned to the top of the screen, TOAST_Y_OFFSET pixels down.
        toast.setGravity(Gravity.TOP, 0, TOAST_Y_OFFSET);
        toast.show();
    }

    private boolean checkIfUserDeletedWidget(Context context) {
        Context appContext = context.getApplicationContext();

        /*
         * onDeleted will also be called as a result of a fresh install of the
         * application, so we need to check whether the app has at least been
         * started once before showing a toast message that may be wrong.
         */
        if (AnalyticsStore.getNumberOfAppStarts(appContext) > 0) {
            // Widget deletion may be triggered by application shutdown, so
            // it is important to check if home screen is in the foreground.
            ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // May be null when no process info is available, in which case the method returns
            // false.
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : processes) {
                    // True only when the process named HOME_PROCESS_NAME is in the foreground,
                    // which is taken as the user removing the widget from the home screen.
                    if (appProcessInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && HOME_PROCESS_NAME.equals(appProcessInfo.processName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                        int appWidgetId) {
        // Pick the blinking or the static layout
        int resId = shouldWidgetBlink(context) ? R.layout.introduction_widget_blinking
                : R.layout.introduction_widget_static;

        RemoteViews views = new RemoteViews(context.getPackageName(), resId);

        // Set the RemoteViewsFactory to update the widget content
        Intent listIntent = new Intent(context, WidgetViewService.class);
        views.setRemoteAdapter(R.id.view_flipper, listIntent);

        // Launch the GetToKnowIt app if the user taps the widget
        Intent launchGetToKnowItIntent = new Intent(START_FROM_WIDGET_INTENT_ACTION,
                null, context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent; each
        // row adds its own EXTRA_CURRENT_WIDGET_RES_ID through the fill-in intent set by
        // WidgetViewService.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0,
                launchGetToKnowItIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.view_flipper, launchPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static boolean shouldWidgetBlink(Context context) {
        long uptimeNanos = System.nanoTime();

        // Bounds are exclusive. Example: at 5 hours daily is true; at 2 days weekly is true only
        // if the inactivity override is stored; at 10 hours neither holds and the static layout is
        // used.
        boolean daily = uptimeNanos > 3 * ONE_HOUR_NANOS && uptimeNanos < 9 * ONE_HOUR_NANOS;
        boolean weekly = uptimeNanos > ONE_DAY_NANOS && uptimeNanos < 7 * ONE_DAY_NANOS
                && isInactivityFlagSet(context);

        if (!daily && !weekly) {
            return false;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Inside a window the widget blinks unless suppressWidgetBlink has stored true.
        return !prefs.getBoolean(WIDGET_BLINK_SUPPRESS_PREF, false);
    }

    private void pushAnalyticsWidgetRemovalEvent(Context context) {
        if (!AnalyticsStore.hasAppBeenStarted(context)) {
            TagManager.pushEvent(Analytics.Event.Category.WIDGET,
                    Analytics.Event.Action.REMOVED_WIDGET,
                    Analytics.Event.Label.APP_NOT_STARTED, 0);
        } else {
            PreviousPhone previousPhone = PreviousPhone.getPreviousPhone(context);
            if (previousPhone == null) {
                TagManager.pushEvent(Analytics.Event.Category.WIDGET,
                        Analytics.Event.Action.REMOVED_WIDGET,
                        Analytics.Event.Label.PREVIOUS_PHONE_NOT_SELECTED, 0);
            } else {
                List<CardItem> cardItems = CardSetFactory.getCardSet(context, previousPhone, false)
                        .getCardItems();
                int numCompleted = 0;
                int numTotal = cardItems.size();

                for (CardItem item : cardItems) {
                    if (item.isCompleted()) {
                        numCompleted++;
                    }
                }

                String label;
                // An empty card set counts as all completed, so the label never reports unfinished
                // tasks that do not exist.
                if (numTotal == 0 || numCompleted == numTotal) {
                    label = Analytics.Event.Label.ALL_TASKS_COMPLETED;
                } else if (numCompleted == 0) {
                    label = Analytics.Event.Label.NO_TASKS_COMPLETED;
                } else {
                    label = Analytics.Event.Label.SOME_TASKS_COMPLETED;
                }

                // The event value is the completed count. Example: 3 of 8 done gives
                // SOME_TASKS_COMPLETED with value 3.
                TagManager.pushEvent(Analytics.Event.Category.WIDGET,
                        Analytics.Event.Action.REMOVED_WIDGET,
                        label, numCompleted);
            }
        }
    }
}
