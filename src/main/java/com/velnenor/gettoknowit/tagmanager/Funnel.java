/*
 * Records progress through a five-step user funnel and sends each step's analytics event at most
 * once. doStepAndPushData stores steps 4 and 5 as flags in AnalyticsStore, then runs all five
 * handlers on every call. Each handler reads its own sent flag, checks its condition and that
 * TagManager has a valid container, then sets the flag and pushes the event. Because every call
 * re-runs all the handlers, an event whose condition was met while no valid container was loaded
 * goes out on a later call, such as the one TagManager makes once a container loads.
 */
package com.velnenor.gettoknowit.tagmanager;

import android.content.Context;
import android.support.annotation.IntDef;

import com.velnenor.gettoknowit.utils.PreviousPhone;

public final class Funnel {

    private Funnel() {
        // Added to avoid initialisation.
    }

    /**
     * Handles the different steps of the funnel.
     *
     * @param context        The application context.
     * @param sequencingStep A valid sequencing step.
     */
    public static void doStepAndPushData(Context context, @Step int sequencingStep) {
        // Only steps 4 and 5 need storing here, because the handlers derive steps 1 to 3 from
        // other state: container validity, the app start count and the chosen previous phone.
        // Those cases, and any other value, only trigger the handlers below.
        switch (sequencingStep) {
            case Step.N4_STARTED_FIRST_TASK:
                // Reading before writing skips a commit when the flag is already true; the stored
                // result is the same either way.
                if (!AnalyticsStore.hasFirstTaskBeenStarted(context)) {
                    AnalyticsStore.setFirstTaskStarted(context);
                }
                break;
            case Step.N5_COMPLETED_ALL_TASKS:
                if (!AnalyticsStore.hasAllTaskBeenCompleted(context)) {
                    AnalyticsStore.setAllTasksDone(context);
                }
                break;
            case Step.N1_REGISTERED_WIDGET:
            case Step.N2_STARTED_APP:
            case Step.N3_SELECTED_PREVIOUS_PHONE:
            default:
                //Nothing happens.
                break;
        }
        // The handlers run in funnel order, so when several events become sendable in one call
        // they are pushed in step order.
        handleRegisteredWidget(context);
        handleStartedAppFirstTime(context);
        handleSelectedPreviousPhone(context);
        handleFirstTaskBeenStarted(context);
        handleCompletedAllTasks(context);
    }

    /**
     * Step 1 has no condition beyond a valid container, so the widget event goes out on the first
     * call made after the container is marked valid.
     */
    private static void handleRegisteredWidget(Context context) {
        //Check if event has been sent.
        if (!AnalyticsStore.isKeySet(context, AnalyticsStore.SENT_WIDGET_REGISTERED_EVENT)) {
            //Check if container is valid for pushing event.
            if (TagManager.hasValidContainer(context)) {
                //Set event has been sent.
                AnalyticsStore.setTrue(context, AnalyticsStore.SENT_WIDGET_REGISTERED_EVENT);
                //Push event to tag manager.
                TagManager.pushEvent(Analytics.Event.Category.WIDGET,
                        Analytics.Event.Action.REGISTERED_WIDGET, null, 0L);
            }
        }
    }

    private static void handleStartedAppFirstTime(Context context) {
        if (!AnalyticsStore.isKeySet(context, AnalyticsStore.SENT_STARTED_APP_FIRST_TIME_EVENT)) {
            // The count is raised by AnalyticsStore.increaseAndGetNumberOfAppStarts; while it is
            // still 0, this event waits.
            if (AnalyticsStore.getNumberOfAppStarts(context) > 0) {
                if (TagManager.hasValidContainer(context)) {
                    // The sent flag is committed before the push, so these handlers never push the
                    // same event twice, even across app restarts.
                    AnalyticsStore.setTrue(context, AnalyticsStore.SENT_STARTED_APP_FIRST_TIME_EVENT);
                    TagManager.pushEvent(Analytics.Event.Category.STARTS,
                            Analytics.Event.Action.STARTED_APP_FIRST_TIME, null, 0L);
                }
            }
        }
    }

    private static void handleSelectedPreviousPhone(Context context) {
        if (!AnalyticsStore.isKeySet(context, AnalyticsStore.SENT_SELECTED_PREVIOUS_PHONE_EVENT)) {
            // A null result means no previous phone has been chosen yet; otherwise the phone's
            // name becomes the event label.
            PreviousPhone previousPhone = PreviousPhone.getPreviousPhone(context);
            if (previousPhone != null && TagManager.hasValidContainer(context)) {
                AnalyticsStore.setTrue(context, AnalyticsStore.SENT_SELECTED_PREVIOUS_PHONE_EVENT);
                TagManager.pushEvent(Analytics.Event.Category.GENERAL,
                        Analytics.Event.Action.SELECTED_PREVIOUS_PHONE, previousPhone.getName(), 0L);
            }
        }
    }

    private static void handleFirstTaskBeenStarted(Context context) {
        if (!AnalyticsStore.isKeySet(context, AnalyticsStore.SENT_STARTED_FIRST_TASK_EVENT)) {
            // Depends on the flag written for step 4 in doStepAndPushData.
            if (AnalyticsStore.hasFirstTaskBeenStarted(context)
                    && TagManager.hasValidContainer(context)) {
                AnalyticsStore.setTrue(context, AnalyticsStore.SENT_STARTED_FIRST_TASK_EVENT);
                TagManager.pushEvent(Analytics.Event.Category.TASKS,
                        Analytics.Event.Action.STARTED_TASK_FIRST_TIME, null, 0L);
            }
        }
    }

    private static void handleCompletedAllTasks(Context context) {
        if (!AnalyticsStore.isKeySet(context, AnalyticsStore.SENT_ALL_TASK_COMPLETED_EVENT)) {
            if (AnalyticsStore.hasAllTaskBeenCompleted(context)
                    && TagManager.hasValidContainer(context)) {
                AnalyticsStore.setTrue(context, AnalyticsStore.SENT_ALL_TASK_COMPLETED_EVENT);
                // Uses the GENERAL category, like the previous-phone event.
                TagManager.pushEvent(Analytics.Event.Category.GENERAL,
                        Analytics.Event.Action.COMPLETED_ALL_TASKS, null, 0L);
            }
        }
    }

    /**
     * Definition of allowed steps in the user sequence in the app.
     */
    @IntDef({Step.N1_REGISTERED_WIDGET, Step.N2_STARTED_APP, Step.N3_SELECTED_PREVIOUS_PHONE,
            Step.N4_STARTED_FIRST_TASK, Step.N5_COMPLETED_ALL_TASKS})
    public @interface Step {
        // Values 1 to 5 give the funnel order; the @IntDef lets lint check the argument passed to
        // doStepAndPushData.
        int N1_REGISTERED_WIDGET = 1;
        int N2_STARTED_APP = 2;
        int N3_SELECTED_PREVIOUS_PHONE = 3;
        int N4_STARTED_FIRST_TASK = 4;
        int N5_COMPLETED_ALL_TASKS = 5;
    }

}
