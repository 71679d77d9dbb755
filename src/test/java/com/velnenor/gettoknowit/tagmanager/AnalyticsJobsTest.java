/*
 * Robolectric tests of the app's analytics layer, which read results back from the Google Tag
 * Manager DataLayer after calls to the app's TagManager, Funnel, AnalyticsStore and the crash
 * parser. Many pushes depend on the "analytics_valid_container" preference, and validContainer
 * writes it directly so a test can act as if a valid container had loaded. AnalyticsStore keys
 * record which one-time and funnel events were already sent, so the order of calls within a test
 * decides what reaches the DataLayer. Because a static flag outlives a test, tearDown clears the
 * blocking flag by reflection.
 */
package com.velnenor.gettoknowit.tagmanager;

import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.tagmanager.DataLayer;
import com.velnenor.gagtmhelper.GaGtmExceptionParser;
import com.velnenor.gagtmhelper.GaGtmUtils;
import com.velnenor.gettoknowit.main.MainActivity;
import com.velnenor.gettoknowit.utils.PreviousPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    private Context mContext;
    private DataLayer mDataLayer;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Fully qualified because the app's own TagManager in this package has the same simple
        // name; this is the library's DataLayer that every assertion reads.
        mDataLayer = com.google.android.gms.tagmanager.TagManager.getInstance(mContext)
                .getDataLayer();
    }

    @After
    public void tearDown() throws Exception {
        // The static blocked flag would otherwise carry over into later tests in the same class
        // loader and stop all their pushes.
        Field blocked = TagManager.class.getDeclaredField("sIsBlockedByCTA");
        blocked.setAccessible(true);
        blocked.set(null, false);
    }

    private void validContainer() {
        // commit writes synchronously, so the very next push already sees the container as valid.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("analytics_valid_container", true).commit();
    }

    @Test
    public void appStartLoadsTheDefaultContainerWhichIsNotValid() {
        // The container loads asynchronously after app start, so this runs at most four idle
        // rounds and stops as soon as a holder exists.
        for (int i = 0; i < 4 && GaGtmUtils.getInstance().getContainerHolder() == null; i++) {
            idle();
        }
        assertNotNull(GaGtmUtils.getInstance().getContainerHolder());
        assertTrue(GaGtmUtils.getInstance().getContainerHolder().getContainer().isDefault());
        // Only the bundled default container loaded, so the app does not report a valid container.
        assertFalse(TagManager.hasValidContainer(mContext));
    }

    @Test
    public void screensEventsTimingsAndDimensionsReachTheDataLayer() {
        // Starting MainActivity pushes the welcome screen view, the start event and a timing of 0
        // days, all read back below.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Welcome", mDataLayer.get("screenName"));
        assertEquals("Start intent", mDataLayer.get("eventAction"));
        assertEquals("Started first after days", mDataLayer.get("timingVariable"));
        assertEquals(0L, mDataLayer.get("timingValue"));

        TagManager.pushTiming("Tasks", 3, "Number of task starts", "Essentials");
        // The count passed to pushTiming is multiplied by 1000 on its way to timingValue: 3
        // becomes 3000L.
        assertEquals(3000L, mDataLayer.get("timingValue"));
        TagManager.pushTiming("Starts", -1, "Restarted after days", null);
        // A timing with the value -1 changes nothing, so timingVariable still holds the previous
        // push.
        assertEquals("Number of task starts", mDataLayer.get("timingVariable"));
        TagManager.pushCustomDimension("gagtm-previous-phone", "ios");
        assertEquals("ios", mDataLayer.get("gagtm-previous-phone"));
        TagManager.pushCustomEvent("Rating", "App rating", "4", 4);
        // The int event value 4 is stored in the DataLayer as the Long 4L.
        assertEquals(4L, mDataLayer.get("eventValue"));
    }

    @Test
    public void oneTimeEventsGoOnceAndOnlyWithAValidContainer() {
        TagManager.pushOneTimeEvent(mContext, "analytics_sent_x", "Personalization", "Chose theme",
                null, 0);
        // Without a valid container the one-time event is not marked as sent, so it can still go
        // out later.
        assertFalse(AnalyticsStore.isKeySet(mContext, "analytics_sent_x"));
        validContainer();
        TagManager.pushOneTimeEvent(mContext, "analytics_sent_x", "Personalization", "Chose theme",
                null, 0);
        // The first call with a valid container pushes the event and sets its key.
        assertEquals("Chose theme", mDataLayer.get("eventAction"));
        TagManager.pushEvent("General", "Other", null, 0);
        TagManager.pushOneTimeEvent(mContext, "analytics_sent_x", "Personalization", "Chose theme",
                null, 0);
        // With the key already set the third call pushes nothing, so eventAction still holds
        // "Other" from the plain event.
        assertEquals("Other", mDataLayer.get("eventAction"));
    }

    @Test
    public void funnelStepsGoInOrderOnceTheContainerIsValid() {
        // Recording an app start and an iOS phone gives the earlier funnel steps the data they
        // report.
        AnalyticsStore.increaseAndGetNumberOfAppStarts(mContext);
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.IOS);
        // Without a valid container, step 4 records the task start locally but sends nothing, not
        // even the widget step.
        Funnel.doStepAndPushData(mContext, Funnel.Step.N4_STARTED_FIRST_TASK);
        assertFalse(AnalyticsStore.isKeySet(mContext, AnalyticsStore.SENT_WIDGET_REGISTERED_EVENT));
        assertTrue(AnalyticsStore.hasFirstTaskBeenStarted(mContext));

        validContainer();
        // Once the container is valid, step 1 also sends every pending later step up to the
        // recorded one, marking all four keys.
        Funnel.doStepAndPushData(mContext, Funnel.Step.N1_REGISTERED_WIDGET);
        for (String key : new String[] {AnalyticsStore.SENT_WIDGET_REGISTERED_EVENT,
                AnalyticsStore.SENT_STARTED_APP_FIRST_TIME_EVENT,
                AnalyticsStore.SENT_SELECTED_PREVIOUS_PHONE_EVENT,
                AnalyticsStore.SENT_STARTED_FIRST_TASK_EVENT}) {
            assertTrue(key, AnalyticsStore.isKeySet(mContext, key));
        }
        // The last action pushed is the first-task event, which shows the catch-up goes in step
        // order and ends at the highest step reached.
        assertEquals("Started first task", mDataLayer.get("eventAction"));
        // Step 5 has not been reached, so the catch-up leaves it unsent until it is requested.
        assertFalse(AnalyticsStore.isKeySet(mContext,
                AnalyticsStore.SENT_ALL_TASK_COMPLETED_EVENT));
        Funnel.doStepAndPushData(mContext, Funnel.Step.N5_COMPLETED_ALL_TASKS);
        assertEquals("Completed all tasks", mDataLayer.get("eventAction"));
    }

    @Test
    public void typeApprovalDevicesPushNothing() {
        PackageInfo cta = new PackageInfo();
        cta.packageName = "com.velnenor.cta";
        // An installed package with this name marks the device as one that must not report, which
        // setupGtm checks.
        shadowOf(mContext.getPackageManager()).installPackage(cta);
        TagManager.setupGtm(mContext);
        TagManager.pushAppView("Blocked");
        TagManager.pushEvent("General", "Blocked", null, 0);
        // Neither the screen view nor the event reaches the DataLayer once setupGtm has seen that
        // package.
        assertFalse("Blocked".equals(mDataLayer.get("screenName")));
        assertFalse("Blocked".equals(mDataLayer.get("eventAction")));
    }

    @Test
    public void crashesAreReportedWithTenRowsThenHandedOn() {
        // The process-wide default handler is saved and restored in finally, so the replacement
        // cannot leak into other tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            // Installed before enableExceptionParsing, so this recording lambda is the handler the
            // parser hands each crash on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
            GaGtmExceptionParser.enableExceptionParsing(mContext);
            GaGtmExceptionParser.setMaxReportedRows(10);
            RuntimeException crash = new RuntimeException("boom");
            // Borrowing the current stack, which runs deep inside the test runner, gives the crash
            // more than 10 frames, so the row limit actually cuts it.
            crash.setStackTrace(new Throwable().getStackTrace());
            assertTrue(crash.getStackTrace().length > 10);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    crash);
            String report = (String) mDataLayer.get("exceptionDescription");
            // 11 lines: the "java.lang.RuntimeException: boom" header plus the 10 stack rows
            // allowed by setMaxReportedRows.
            assertEquals(11, report.split("\n").length);
            assertTrue(report.startsWith("java.lang.RuntimeException: boom"));
            // The parser reports first and then passes the same Throwable object on to the
            // previous handler.
            assertSame(crash, handedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void countersKeepTimeZeroStartsTasksAndRating() {
        long zero = AnalyticsStore.timeZero(mContext);
        assertTrue(zero > 0);
        AnalyticsStore.saveTimeZero(mContext);
        // A later saveTimeZero leaves an existing time zero unchanged.
        assertEquals(zero, AnalyticsStore.timeZero(mContext));
        assertEquals(0, AnalyticsStore.daysSinceTimeZero(mContext));
        // Moving time zero back 3 days and 1 second gives 3 whole days, not 4.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putLong("analytics_time_zero", zero - 3 * 86400000L - 1000).commit();
        assertEquals(3, AnalyticsStore.daysSinceTimeZero(mContext));
        // Each call adds one start and returns the new total: 1, then 2.
        assertEquals(1, AnalyticsStore.increaseAndGetNumberOfAppStarts(mContext));
        assertEquals(2, AnalyticsStore.increaseAndGetNumberOfAppStarts(mContext));
        assertEquals(1, AnalyticsStore.increaseAndGetNumberOfTaskStarts(mContext, "A"));
        // Task starts are counted per task name, so "B" starts at 1 after "A" was counted.
        assertEquals(1, AnalyticsStore.increaseAndGetNumberOfTaskStarts(mContext, "B"));
        AnalyticsStore.saveRating(mContext, 0);
        // A rating of 0 does not count as the user having rated; 4 does.
        assertFalse(AnalyticsStore.hasUserRated(mContext));
        AnalyticsStore.saveRating(mContext, 4);
        assertTrue(AnalyticsStore.hasUserRated(mContext));
    }
}
