/*
 * Robolectric tests of the home-screen widget: the IntroductionWidget provider and the
 * RemoteViewsFactory from WidgetViewService. rows builds a fresh factory, refreshes it and
 * inflates each RemoteViews into a real view, flattening its texts into one string per row. This
 * lets the tests follow how preferences such as card states, the inactivity override and the
 * stored phone change the rows. Other tests check the click template on the flipper, the fill-in
 * intent of a single row read out of RemoteViews internals, and the toast shown on deletion, which
 * depends on which process is in the foreground.
 */
package com.velnenor.gettoknowit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.main.MainActivity;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.utils.PreviousPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    private List<String> rows() {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric
                .setupService(WidgetViewService.class)
                .onGetViewFactory(new Intent(mContext, WidgetViewService.class));
        // onDataSetChanged runs before the rows are read, as a widget host calls it, so each call
        // of rows reflects the preferences written just before it.
        factory.onDataSetChanged();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates the RemoteViews into a real view under a throwaway FrameLayout
            // parent, so its text can be read.
            View row = factory.getViewAt(i).apply(mContext, new FrameLayout(mContext));
            // A row is either a single TextView or a group of TextViews whose texts are joined
            // with a space, e.g. "Welcome to your new phone" and "Start here" become one string.
            rows.add(String.join(" ", row instanceof TextView
                    ? List.of(((TextView) row).getText().toString()) : texts(row)));
        }
        return rows;
    }

    private static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        // Expects a ViewGroup whose direct children are all TextViews; any other child fails the
        // cast.
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            texts.add(((TextView) ((android.view.ViewGroup) row).getChildAt(i)).getText()
                    .toString());
        }
        return texts;
    }

    @Test
    public void addingTheWidgetBuildsItsFlipperAndOpeningTheAppStopsBlinking() {
        AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
        // The widget is created with its static layout, and getViewFor then returns the view as
        // the provider left it.
        int id = shadowOf(manager).createWidget(IntroductionWidget.class,
                R.layout.introduction_widget_static);
        View view = shadowOf(manager).getViewFor(id);
        assertTrue(view.findViewById(R.id.view_flipper) instanceof AdapterViewFlipper);
        // The flipper's tag holds the PendingIntent template that every row's fill-in intent is
        // merged into.
        Intent template = shadowOf((android.app.PendingIntent) view.findViewById(
                R.id.view_flipper).getTag()).getSavedIntent();
        assertEquals(IntroductionWidget.START_FROM_WIDGET_INTENT_ACTION, template.getAction());
        // Taps on any row open MainActivity with the start-from-widget action.
        assertEquals(MainActivity.class.getName(), template.getComponent().getClassName());
        // Starting the app writes widget_blink_suppress, which stops the widget from blinking.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("widget_blink_suppress", false));
    }

    @Test
    public void rowsFollowThePhoneAndTheCardStates() {
        // With nothing set, the factory has a single welcome row carrying two texts.
        assertEquals(List.of("Welcome to your new phone Start here"), rows());
        // The inactivity override switches from the welcome row to task rows; with no phone
        // stored, both the basics and the personalize row appear.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("widget_inactivity_override", true).commit();
        assertEquals(List.of("Learn the basics", "Personalize your phone"), rows());
        // With ANDROID stored and card_essentials at 3, only the personalize row remains.
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.ANDROID);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt("card_essentials", 3).commit();
        assertEquals(List.of("Personalize your phone"), rows());
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt("card_personalization", 4).commit();
        // Once card_personalization is also at 4, the rows switch to the finished message and a
        // close row.
        assertEquals(List.of("Your phone is ready", "Close"), rows());
    }

    @Test
    public void eachRowCarriesItsTextIdForTheTap() throws Exception {
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.IOS);
        // The factory gets an empty intent and no onDataSetChanged call, yet already serves the
        // basics row for the stored iOS phone.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric
                .setupService(WidgetViewService.class).onGetViewFactory(new Intent());
        RemoteViews row = factory.getViewAt(0);
        View view = row.apply(mContext, new FrameLayout(mContext));
        assertEquals("Learn the basics", ((TextView) view).getText().toString());
        Intent fillIn = fillInIntent(row);
        // The fill-in intent carries the string resource id of the row's text, which tells the tap
        // handler which row was pressed.
        assertEquals(R.string.widget_basics,
                fillIn.getIntExtra(IntroductionWidget.EXTRA_CURRENT_WIDGET_RES_ID, 0));
    }

    /** The fill-in intent that the row's click action carries. */
    private static Intent fillInIntent(RemoteViews row) throws Exception {
        // Reads the private action list of the RemoteViews; the first action whose mResponse holds
        // an mFillIntent is taken as the click action, and null comes back if none has one.
        java.lang.reflect.Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            try {
                java.lang.reflect.Field responseField =
                        action.getClass().getDeclaredField("mResponse");
                responseField.setAccessible(true);
                Object response = responseField.get(action);
                java.lang.reflect.Field intent = response.getClass().getDeclaredField(
                        "mFillIntent");
                intent.setAccessible(true);
                return (Intent) intent.get(response);
            } catch (NoSuchFieldException notAClickAction) {
                // another action
            }
        }
        return null;
    }

    @Test
    public void removingTheWidgetFromTheLauncherToastsAndReports() {
        // An app start is recorded in both deletion tests, so they differ only in the foreground
        // launcher process.
        AnalyticsStore.increaseAndGetNumberOfAppStarts(mContext);
        // A foreground process with the launcher's package name is set through the ActivityManager
        // shadow, which is what onDeleted inspects before showing the toast.
        ActivityManager.RunningAppProcessInfo home = new ActivityManager.RunningAppProcessInfo(
                "com.sonyericsson.home", 1, null);
        home.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(home));
        // onDeleted is called directly with one widget id, as the launcher's removal would deliver
        // it.
        new IntroductionWidget().onDeleted(mContext, new int[] {1});
        assertEquals(mContext.getString(R.string.widget_removed_dialog_message),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingWithoutTheLauncherInFrontSaysNothing() {
        AnalyticsStore.increaseAndGetNumberOfAppStarts(mContext);
        new IntroductionWidget().onDeleted(mContext, new int[] {1});
        // With no launcher process in the foreground, removal shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
