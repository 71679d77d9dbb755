/*
 * Robolectric tests of the checklist: which cards each previous phone gets, what its buttons and
 * menu store in the default shared preferences, and how it follows other apps. Other apps are
 * simulated by installing activities with matching intent filters and by registering the providers
 * below. Each test first sets the previous phone and the preferences it needs, then builds
 * MainActivity and idles before checking.
 */
package com.velnenor.gettoknowit.checklist;

import static com.velnenor.gettoknowit.AppTestSupport.click;
import static com.velnenor.gettoknowit.AppTestSupport.filter;
import static com.velnenor.gettoknowit.AppTestSupport.findByText;
import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static com.velnenor.gettoknowit.AppTestSupport.installActivity;
import static com.velnenor.gettoknowit.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RatingBar;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.cards.LearnUtils;
import com.velnenor.gettoknowit.dependency.dependencies.XtmContract;
import com.velnenor.gettoknowit.learn.LearnActivity;
import com.velnenor.gettoknowit.learn.PersonalizationActivity;
import com.velnenor.gettoknowit.main.MainActivity;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.utils.PreviousPhone;
import com.velnenor.gettoknowit.welcome.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChecklistJobsTest {

    /**
     * The application, taken in setUp; the preferences and settings that the tests write all land
     * here.
     */
    private Context mContext;

    /** Another app's content provider: answers nothing unless a test's subclass says so. */
    public static class HostProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A null cursor is the answer of a provider with no data; subclasses override only
            // what a test needs.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The transfer app's provider, as the host would answer it. */
    public static class TransferProvider extends HostProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test sets it before
         * the checklist queries.
         */
        static int sStatus;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"receiver_transfer_status"});
            // Each query reads sStatus anew, so changing it and then notifying observers makes the
            // next query see the new value.
            cursor.addRow(new Object[] {sStatus});
            return cursor;
        }
    }

    /** The Tips app's provider: answers a version and records the states it is given. */
    public static class TipsProvider extends HostProvider {
        /**
         * Holds one "method:arg=data" string per call other than the version query, in arrival
         * order.
         */
        static final List<String> STATES = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("contribution_get_version".equals(method)) {
                Bundle version = new Bundle();
                version.putInt("version", 1);
                return version;
            }
            // Written by whichever thread calls the provider and read by the test thread, so both
            // sides lock the list; for example, method contribution_set_state with arg
            // previousPhone and data ios is recorded as contribution_set_state:previousPhone=ios.
            synchronized (STATES) {
                STATES.add(method + ":" + arg + "=" + extras.getString("data"));
            }
            return null;
        }
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    private FragmentActivity checklist(PreviousPhone phone) {
        // Stored first so that the activity sees it from its first creation; idle lets the card
        // loading finish before the test looks.
        PreviousPhone.setPreviousPhone(mContext, phone);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tap(FragmentActivity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        // On failure, the message lists what was visible, which shows why the text was not found.
        assertNotNull("no " + text + " in " + visibleTexts(activity.getWindow().getDecorView()),
                view);
        click(view);
        idle();
    }

    private static List<String> titles(CardSet set) {
        List<String> titles = new ArrayList<>();
        for (CardItem item : set.getCardItems()) {
            // Titles are resolved in card order, so the lists compared below also check that
            // order.
            titles.add(RuntimeEnvironment.getApplication().getString(item.getTitleResId()));
        }
        return titles;
    }

    /**
     * With these three hosts installed, an Android phone gets all five cards, as
     * cardSetsFollowTheirOrderAndConditions asserts.
     */
    private static void installAllHosts() {
        installActivity("com.velnenor.xperiatransfermobile", "Launch",
                filter(XtmContract.ACTION_LAUNCH, null));
        installActivity("com.velnenor.settings", "Enrol",
                filter("com.velnenor.intent.action.fingerprint.enrol", null));
        installActivity("com.velnenor.entrance", "Store", filter(Intent.ACTION_VIEW, "entrance"));
    }

    @Test
    public void changePhoneShowsWelcomeWithCheckMarkAndPickingReturns() {
        FragmentActivity activity = checklist(PreviousPhone.IOS);
        // The change-phone menu item brings the welcome fragment back with only the stored phone's
        // check mark visible; picking another phone stores it and returns to the checklist.
        shadowOf(activity).clickMenuItem(R.id.option_change_phone);
        idle();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeFragment.FRAGMENT_TAG));
        assertEquals(View.VISIBLE,
                activity.findViewById(R.id.phone_ios_check_mark).getVisibility());
        assertEquals(View.INVISIBLE,
                activity.findViewById(R.id.phone_android_check_mark).getVisibility());
        activity.findViewById(R.id.phone_other_button).performClick();
        idle();
        assertEquals(PreviousPhone.OTHER, PreviousPhone.getPreviousPhone(mContext));
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("Get to know it"));
    }

    @Test
    public void cardSetsFollowTheirOrderAndConditions() {
        // Asked before any host is installed, XPERIA gets only two cards; installed hosts stay for
        // the rest of the test, so this order of calls matters.
        assertEquals(List.of("Essentials", "Personalization"),
                titles(CardSetFactory.getCardSet(mContext, PreviousPhone.XPERIA, false)));
        installAllHosts();
        assertEquals(List.of("Transfer content", "Essentials", "Set up fingerprint",
                "Personalization", "Recommended apps"),
                titles(CardSetFactory.getCardSet(mContext, PreviousPhone.ANDROID, false)));
        assertEquals(List.of("Learn the basics", "Transfer content", "Set up fingerprint",
                "Personalization", "Recommended apps"),
                titles(CardSetFactory.getCardSet(mContext, PreviousPhone.IOS, false)));
        // For OTHER, the first card opens the learn pages named card_basics_other.
        assertEquals(CardSetFactory.getCardSet(mContext, PreviousPhone.OTHER, false)
                .getCardItems().get(0).getIntent().getStringExtra("pages"), "card_basics_other");
    }

    @Test
    public void positiveStartsTheCardAndNegativeSkips() {
        FragmentActivity activity = checklist(PreviousPhone.ANDROID);
        // Show me belongs to the front card, which the started intent shows to be Essentials.
        tap(activity, "Show me");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("card_essentials", started.getStringExtra("pages"));
        // Essentials waits for its pages, so it is not marked done.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("card_essentials", 1));
        // After the title tap and Skip, the card's preference holds 4 and current_position is back
        // to 0; the checklist writes both.
        tap(activity, "Essentials");
        tap(activity, "Skip");
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("card_essentials", 1));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("current_position", -1));
    }

    @Test
    public void storedPositionReopensNearTheLastCard() {
        // With current_position 1, the checklist opens on the second card, so Personalization's
        // description is on screen and Essentials' is not.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("current_position", 1).commit();
        FragmentActivity activity = checklist(PreviousPhone.ANDROID);
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.contains("Make the phone your own with themes, wallpapers and sounds."));
        assertFalse(texts.contains("Learn the essentials: camera, album and battery."));
    }

    @Test
    public void pagesReadToTheEndCompleteTheirCards() {
        // With the Essentials pages completed, the front Show me opens the personalization pages
        // instead.
        LearnUtils.setPagesCompleted(mContext, "card_essentials");
        FragmentActivity activity = checklist(PreviousPhone.ANDROID);
        tap(activity, "Show me");
        assertEquals(PersonalizationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CardSet set = CardSetFactory.getCardSet(mContext, PreviousPhone.ANDROID, false);
        assertTrue(set.getCardItems().get(0).isCompleted());
        assertFalse(set.getCardItems().get(1).isCompleted());
    }

    @Test
    public void fingerprintStartsEnrolAndCompletesOnceAFingerIsEnrolled() {
        // With both enrol activities installed, the card uses the GET_TO_KNOW_IT action; its
        // completion follows the secure setting user_fingerprint_ids, not a card preference.
        installActivity("com.velnenor.settings", "Enrol",
                filter("com.velnenor.intent.action.fingerprint.enrol", null));
        installActivity("com.velnenor.settings", "EnrolGtki",
                filter("com.velnenor.intent.action.fingerprint.enrol.GET_TO_KNOW_IT", null));
        CardItem card = CardSetFactory.getCardSet(mContext, PreviousPhone.OTHER, false)
                .getCardItems().get(1);
        assertEquals("com.velnenor.intent.action.fingerprint.enrol.GET_TO_KNOW_IT",
                card.getIntent().getAction());
        assertFalse(card.isCompleted());
        // Writing the setting is enough: a newly built card set then reports the fingerprint card
        // completed.
        Settings.Secure.putString(mContext.getContentResolver(), "user_fingerprint_ids", "7");
        assertTrue(CardSetFactory.getCardSet(mContext, PreviousPhone.OTHER, false)
                .getCardItems().get(1).isCompleted());
    }

    @Test
    public void recommendedAppsOpensTheStoreAndIsDone() {
        installActivity("com.velnenor.entrance", "Store", filter(Intent.ACTION_VIEW, "entrance"));
        // With XPERIA and the store host installed, position 2 puts the Recommended apps card in
        // front.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt("current_position", 2).commit();
        FragmentActivity activity = checklist(PreviousPhone.XPERIA);
        tap(activity, "Show me");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("entrance://app/get-to-know-it", started.getDataString());
        // The store card counts as done as soon as it starts the store and stores 3, unlike
        // Essentials, which waits for its pages.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("card_recommended_apps", 1));
    }

    @Test
    public void transferStartsTheAppAndFollowsItsProvider() {
        installActivity("com.velnenor.xperiatransfermobile", "Launch",
                filter(XtmContract.ACTION_LAUNCH, null));
        // Registered under the transfer app's authority, so the card reads its status from this
        // provider.
        Robolectric.setupContentProvider(TransferProvider.class, XtmContract.AUTHORITY);
        // The test pairs this status with card status 2 and with a card that waits for the
        // provider to report completion.
        TransferProvider.sStatus = 0x11;
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.IOS);
        // Item 1 of the iOS set is the transfer card, which launches the transfer app with the iOS
        // old-device extra.
        CardItem card = CardSetFactory.getCardSet(mContext, PreviousPhone.IOS, true)
                .getCardItems().get(1);
        assertEquals(XtmContract.ACTION_LAUNCH, card.getIntent().getAction());
        assertEquals(XtmContract.OLD_DEVICE_IOS,
                card.getIntent().getIntExtra(XtmContract.EXTRA_OLD_DEVICE, -1));
        assertEquals(2, card.getCardStatus());
        assertTrue(card.requireExternalCompleteStatus());

        FragmentActivity activity = checklist(PreviousPhone.IOS);
        // The test changes the status and notifies observers of the transfer content URI itself;
        // after idle, the open checklist has stored 3 for the transfer card.
        TransferProvider.sStatus = 0x21;
        mContext.getContentResolver().notifyChange(XtmContract.CONTENT_URI, null);
        idle();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("card_xperia_transfer", 1));
        assertNotNull(activity);
    }

    @Test
    public void offlineNetworkCardShowsTheNoInternetDialog() {
        installActivity("com.velnenor.entrance", "Store", filter(Intent.ACTION_VIEW, "entrance"));
        // With no active network, the connectivity check fails, so the store card shows the
        // no-internet dialog; its positive button opens Wi-Fi settings.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt("current_position", 2).commit();
        FragmentActivity activity = checklist(PreviousPhone.XPERIA);
        tap(activity, "Show me");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ratingFooterAppearsSubmitsAndGoes() throws Exception {
        // With Essentials stored as 3, the footer's Rate Get to know it can be tapped.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt("card_essentials", 3).commit();
        FragmentActivity activity = checklist(PreviousPhone.ANDROID);
        tap(activity, "Rate Get to know it");
        RatingBar bar = activity.findViewById(R.id.ratingBar);
        // A low rating shows the We will try to do better. reply; the rating changes to 5 before
        // Submit, and the submitted value is the one stored.
        bar.setRating(2);
        assertTrue(visibleTexts(activity.getWindow().getDecorView())
                .contains("We will try to do better."));
        bar.setRating(5);
        tap(activity, "Submit");
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("analytics_user_rating_pref", 0));
        assertTrue(AnalyticsStore.hasUserRated(mContext));
        // Real waits of 2.3 s and 1.6 s, each followed by idle, give the footer's timed steps time
        // to run, after which the thank-you text is expected gone.
        Thread.sleep(2300);
        idle();
        Thread.sleep(1600);
        idle();
        assertFalse(visibleTexts(activity.getWindow().getDecorView()).contains("Thank you!"));
    }

    @Test
    public void allCardsCompletedCollapseThemAndOpenTheFooter() {
        // These values complete the cards this test expects, so the footer opens with Submit and
        // no card offers Show me.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt("card_essentials", 3).putInt("card_personalization", 4).commit();
        FragmentActivity activity = checklist(PreviousPhone.ANDROID);
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.contains("Submit"));
        assertFalse(texts.contains("Show me"));
    }

    @Test
    public void doneFinishes() {
        FragmentActivity activity = checklist(PreviousPhone.OTHER);
        tap(activity, "Done");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipsGetThePhoneAndCompletedCardsOnlyWhenTheyAnswer() throws Exception {
        // The phone is set to ANDROID before the provider exists and to IOS after it; only the IOS
        // state reaches STATES.
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.ANDROID);
        Robolectric.setupContentProvider(TipsProvider.class, "com.velnenor.getmore");
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.IOS);
        LearnUtils.setPagesCompleted(mContext, "card_basics_ios");
        // Building the card set pushes the previous phone and the completed basics card to the
        // provider; the 300 ms real wait gives the push time to arrive.
        CardSetFactory.getCardSet(mContext, PreviousPhone.IOS, false);
        Thread.sleep(300);
        synchronized (TipsProvider.STATES) {
            // Phone state first, then the card's state with data 1.
            assertEquals(List.of("contribution_set_state:previousPhone=ios",
                    "contribution_set_state:card_basics_ios=1"), TipsProvider.STATES);
        }
    }

    @Test
    public void widgetLaunchOpensTheChecklistOnThatCard() {
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.ANDROID);
        // The widget action, with the Personalization widget string as its extra, opens the
        // checklist on that card, so its description is visible.
        Intent intent = new Intent("com.velnenor.gettoknowit.LAUNCH_FROM_WIDGET")
                .putExtra("extra_current_widget_res_id", R.string.widget_personalization);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        assertTrue(visibleTexts(controller.get().getWindow().getDecorView())
                .contains("Make the phone your own with themes, wallpapers and sounds."));
    }
}
