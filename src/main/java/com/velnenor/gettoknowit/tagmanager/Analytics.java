/*
 * Defines the fixed strings used as Google Analytics screen names, event categories, actions and
 * labels, timing categories and variables, and data-layer keys, grouped as nested annotation
 * types. Each group is a @StringDef, so Android lint can check that a String parameter carrying
 * that annotation receives one of the listed constants. At runtime the values are ordinary String
 * constants. TagManager sends them through pushAppView, pushEvent, pushTiming and
 * pushCustomDimension, and Funnel picks the category and action for each funnel event.
 */
package com.velnenor.gettoknowit.tagmanager;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public interface Analytics {

    /**
     * SOURCE retention keeps the annotation for lint checks only; it is dropped from the compiled
     * class, so nothing can read it at runtime.
     */
    @Retention(SOURCE)
    @StringDef({AppView.WELCOME, AppView.CHANGE_PHONE, AppView.TASK_LIST})
    @interface AppView {

        // These strings are what pushAppView sends as the screen name, so editing one changes the
        // name that is pushed, not only the code.
        String WELCOME = "Welcome";
        String CHANGE_PHONE = "Change phone";
        String TASK_LIST = "Task list";

    }

    interface Event {

        /**
         * Funnel uses WIDGET, STARTS, TASKS and GENERAL for its one-time events; Timing.Category
         * repeats some of the same strings, but the two annotation types are checked separately.
         */
        @Retention(SOURCE)
        @StringDef({Category.TASKS, Category.STARTS, Category.PERSONALIZATION, Category.WIDGET, Category.GENERAL})
        @interface Category {

            String TASKS = "Tasks";
            String STARTS = "Starts";
            String PERSONALIZATION = "Personalization";
            String WIDGET = "Widget";
            String GENERAL = "General";

        }

        @Retention(SOURCE)
        @StringDef({
                // A constant declared below but missing from this list is not accepted by lint
                // where a parameter is annotated with Action, so both places must be updated
                // together.
                Action.STARTED_APP_FIRST_TIME,
                Action.STARTED_APP_WITH_INTENT,
                Action.STARTED_WALLPAPER_PICKER,
                Action.STARTED_PHONE_RINGTONE_PICKER,
                Action.STARTED_PHONE_NOTIFICATION_PICKER,
                Action.STARTED_LOCK_SCREEN_CLOCK_PICKER,
                Action.CHOSE_THEME,
                Action.STARTED_THEME_SETTINGS,
                Action.STARTED_TASK,
                Action.STARTED_TASK_FIRST_TIME,
                Action.COMPLETED_TASK,
                Action.COMPLETED_ALL_TASKS,
                Action.SKIPPED_TASK,
                Action.SELECTED_PREVIOUS_PHONE,
                Action.CHANGED_PREVIOUS_PHONE,
                Action.REGISTERED_WIDGET,
                Action.REMOVED_WIDGET})
        @interface Action {

            String STARTED_APP_FIRST_TIME = "Started app";
            String STARTED_APP_WITH_INTENT = "Start intent";
            String STARTED_WALLPAPER_PICKER = "Started wallpaper picker";
            String STARTED_PHONE_RINGTONE_PICKER = "Started phone ringtone picker";
            String STARTED_PHONE_NOTIFICATION_PICKER = "Started notification sound picker";
            String STARTED_LOCK_SCREEN_CLOCK_PICKER = "Started lock screen clock picker";
            String CHOSE_THEME = "Chose theme";
            String STARTED_THEME_SETTINGS = "Started theme settings";
            String STARTED_TASK = "Started task";
            // Funnel pushes this once, under the TASKS category, after step 4 has been recorded.
            String STARTED_TASK_FIRST_TIME = "Started first task";
            String COMPLETED_TASK = "Completed task";
            // Funnel pushes this under GENERAL rather than TASKS.
            String COMPLETED_ALL_TASKS = "Completed all tasks";
            String SKIPPED_TASK = "Skipped task";
            String SELECTED_PREVIOUS_PHONE = "Selected previous phone";
            String CHANGED_PREVIOUS_PHONE = "Changed previous phone";
            String REGISTERED_WIDGET = "Registered widget";
            String REMOVED_WIDGET = "Removed widget";

        }

        @Retention(SOURCE)
        @StringDef({Label.APP_NOT_STARTED,
                Label.PREVIOUS_PHONE_NOT_SELECTED,
                Label.NO_TASKS_COMPLETED,
                Label.SOME_TASKS_COMPLETED,
                Label.ALL_TASKS_COMPLETED})
        @interface Label {
            // These labels name how far a user has got, from not having started the app to having
            // completed every task.
            String APP_NOT_STARTED = "Application not started";
            String PREVIOUS_PHONE_NOT_SELECTED = "Previous phone not selected";
            String NO_TASKS_COMPLETED = "No tasks completed";
            String SOME_TASKS_COMPLETED = "Some tasks completed";
            String ALL_TASKS_COMPLETED = "All tasks completed";
        }
    }

    /**
     * Timing values go through TagManager.pushTiming, whose variable parameter carries the
     * Variable annotation.
     */
    interface Timing {

        @Retention(SOURCE)
        @StringDef({Category.STARTS, Category.TASKS, Category.WIDGET})
        @interface Category {

            String STARTS = "Starts";
            String TASKS = "Tasks";
            String WIDGET = "Widget";

        }

        @Retention(SOURCE)
        @StringDef({Variable.NUMBER_OF_APP_STARTS,
                Variable.NUMBER_OF_TASK_STARTS,
                Variable.STARTED_FIRST_AFTER_DAYS,
                Variable.RESTARTED_AFTER_DAYS,
                Variable.REMOVED_WIDGET_AFTER_DAYS})
        @interface Variable {

            String NUMBER_OF_APP_STARTS = "Number of app starts";

            String NUMBER_OF_TASK_STARTS = "Number of task starts";

            // The *_AFTER_DAYS variables carry day counts; pushTiming multiplies the value by 1000
            // before sending, so 3 days goes out as 3000.
            String STARTED_FIRST_AFTER_DAYS = "Started first after days";

            String RESTARTED_AFTER_DAYS = "Restarted after days";

            String REMOVED_WIDGET_AFTER_DAYS = "Removed widget after days";

        }
    }

    interface CustomEvent {

        @Retention(SOURCE)
        @StringDef({Category.RATING})
        @interface Category {
            String RATING = "Rating";
        }

        @StringDef(Action.USER_APP_RATING)
        @interface Action {
            String USER_APP_RATING = "App rating";
        }
    }

    interface CustomDimension {
        @StringDef({Key.PREVIOUS_PHONE, Key.ACTIVATION_DATE})
        @interface Key {
            // These keys go into the GTM data layer through pushCustomDimension;
            // TagManager.handleActivationDate sends ACTIVATION_DATE as a two-digit year followed
            // by a week number.
            String PREVIOUS_PHONE = "gagtm-previous-phone";
            String ACTIVATION_DATE = "gagtm-activation-date";
        }
    }

}
