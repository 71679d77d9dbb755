/*
 * Drives the debug screen under Robolectric: each test builds DebugActivity, taps an option row by
 * its text, and reads back the window's visible texts to check the page that opened. setUp
 * registers the fake transfer app's content provider before every test. This lets fakeStatus read
 * its status, and lets the fake-app and shared-preferences tests see that status change or reset.
 * open and clickRow call idle after acting, so posted work finishes before any assertion.
 * mActivity is shared state set by open or by a test and read by clickRow, so an activity must be
 * built before clickRow runs.
 */
package com.velnenor.gettoknowit.debug;

import static com.velnenor.gettoknowit.AppTestSupport.click;
import static com.velnenor.gettoknowit.AppTestSupport.filter;
import static com.velnenor.gettoknowit.AppTestSupport.findByText;
import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static com.velnenor.gettoknowit.AppTestSupport.installActivity;
import static com.velnenor.gettoknowit.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.checklist.CardSetFactory;
import com.velnenor.gettoknowit.debug.apps.XperiaTransferFakeActivity;
import com.velnenor.gettoknowit.debug.apps.XperiaTransferFakeApp;
import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.main.MainActivity;
import com.velnenor.gettoknowit.utils.PreviousPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    private Context mContext;
    private Activity mActivity;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // The content resolver reaches the fake app's provider only through this registration
        // under its authority. Both fakeStatus and the status update in the preferences test go
        // through it.
        Robolectric.setupContentProvider(XperiaTransferFakeApp.class,
                XperiaTransferFakeApp.AUTHORITY);
    }

    /**
     * Builds a fresh DebugActivity through its whole lifecycle, taps the row with the given text
     * and returns every visible text in the window. For example, open("Screen config") returns a
     * list that holds "Generalized density: mdpi".
     */
    private List<String> open(String option) {
        mActivity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        idle();
        clickRow(option);
        return visibleTexts(mActivity.getWindow().getDecorView());
    }

    private void clickRow(String text) {
        // The search is limited to the android.R.id.list view, so only option rows match, not the
        // same text elsewhere in the window. A missing row fails with the row's text in the
        // message instead of a null pointer inside click.
        View row = findByText(mActivity.findViewById(android.R.id.list), text);
        assertNotNull(text + " not shown", row);
        click(row);
        idle();
    }

    /**
     * Returns column 0 of the first row the fake provider gives back. The result of moveToFirst is
     * not checked, so the provider must return at least one row. try-with-resources closes the
     * cursor even if getInt throws.
     */
    private int fakeStatus() {
        try (Cursor cursor = mContext.getContentResolver().query(XperiaTransferFakeApp.CONTENT_URI,
                null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Covers the whole route: the main menu's debug option targets DebugActivity, a page opens,
     * back returns to the list of five options in this order, and the home button finishes the
     * activity.
     */
    @Test
    public void optionsListOpensEachPageAndBackReturns() {
        PreviousPhone.setPreviousPhone(mContext, PreviousPhone.OTHER);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(R.id.option_debug);
        // Robolectric only records the started intent and does not launch it. So this checks only
        // the target class, and open builds DebugActivity separately.
        assertEquals(DebugActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        List<String> texts = open("Screen config");
        assertTrue(texts.toString(), texts.contains("Generalized density: mdpi"));
        mActivity.onBackPressed();
        idle();
        // Only the first five visible texts are compared, so any text after the option rows does
        // not affect the check.
        assertEquals(List.of("Build information", "Fake apps", "Logging", "Screen config",
                "Shared preferences"), visibleTexts(mActivity.getWindow().getDecorView())
                .subList(0, 5));
        // android.R.id.home is the action bar's up button. Here it finishes the activity even
        // though the list, not a page, is showing.
        shadowOf(mActivity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void buildInformationShowsTheBuildConfig() {
        List<String> texts = open("Build information");
        assertTrue(texts.contains("BuildConfig.PACKAGE_NAME : com.velnenor.gettoknowit"));
        assertTrue(texts.contains("BuildConfig.VERSION_NAME : 1.0"));
        // The SHA1 line is matched by pattern, exactly 40 lowercase hex digits, because the test
        // does not fix the hash value.
        assertTrue(texts.toString(), texts.stream().anyMatch(
                t -> t.matches("BuildConfig.SHA1 : [0-9a-f]{40}")));
    }

    /**
     * After a recreate, the open page must come back with the option list hidden. Back must then
     * show the list again instead of finishing the activity.
     */
    @Test
    public void rotationKeepsTheOpenPageAndBackStillReturnsToTheList() {
        ActivityController<DebugActivity> controller =
                Robolectric.buildActivity(DebugActivity.class).setup();
        mActivity = controller.get();
        idle();
        clickRow("Build information");
        // recreate destroys and rebuilds the activity the way a configuration change does, so
        // mActivity must be reassigned to the new instance.
        mActivity = controller.recreate().get();
        idle();
        List<String> texts = visibleTexts(mActivity.getWindow().getDecorView());
        assertTrue(texts.contains("BuildConfig.VERSION_NAME : 1.0"));
        assertFalse(texts.contains("Fake apps"));
        mActivity.onBackPressed();
        idle();
        assertFalse(mActivity.isFinishing());
        assertTrue(visibleTexts(mActivity.getWindow().getDecorView()).contains("Fake apps"));
    }

    /**
     * Checks that turning on the fake transfer app redirects two things to the fake transfer
     * activity: the debug page's "Open" button and the first checklist card's intent. It then
     * follows one transfer through its two stages.
     */
    @Test
    public void fakeTransferAppStandsInForTheRealOne() throws Exception {
        // Registers an activity for VIEW intents with the market scheme, so such intents resolve
        // during this test.
        installActivity("com.android.vending", "Store", filter(Intent.ACTION_VIEW, "market"));
        open("Fake apps");
        click(findByText(mActivity.getWindow().getDecorView(), "Use fake transfer app"));
        click(findByText(mActivity.getWindow().getDecorView(), "Open fake transfer app"));
        Intent fake = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(XperiaTransferFakeActivity.class.getName(),
                fake.getComponent().getClassName());

        CardItem card = CardSetFactory.getCardSet(mContext, PreviousPhone.ANDROID, true)
                .getCardItems().get(0);
        assertEquals(XperiaTransferFakeActivity.class.getName(),
                card.getIntent().getComponent().getClassName());
        // Before any transfer the first card's status is 1.
        assertEquals(1, card.getCardStatus());

        // Building the activity from the recorded intent stands in for the launch that Robolectric
        // does not perform.
        Activity transfer = Robolectric.buildActivity(XperiaTransferFakeActivity.class, fake)
                .setup().get();
        click(findByText(transfer.getWindow().getDecorView(), "Start transfer"));
        // Right after the tap, the provider reports 0x10 and the card reads 2. Only after idle
        // runs the posted work does it report 0x21 and the card read 3. That final 3 is also
        // stored under card_xperia_transfer, where 1 is only the fallback for a missing key.
        assertEquals(0x10, fakeStatus());
        assertEquals(2, CardSetFactory.getCardSet(mContext, PreviousPhone.ANDROID, false)
                .getCardItems().get(0).getCardStatus());
        idle();
        assertEquals(0x21, fakeStatus());
        assertEquals(3, CardSetFactory.getCardSet(mContext, PreviousPhone.ANDROID, false)
                .getCardItems().get(0).getCardStatus());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("card_xperia_transfer", 1));
    }

    /**
     * Before the category's row is tapped, its message is dropped. After the tap, a boolean
     * preference named after the category is true, and its messages appear as
     * "GOOGLE_TAG_MANAGER-after". DEFAULT messages still do not appear.
     */
    @Test
    public void loggingChoiceIsStoredAndTakesEffect() {
        open("Logging");
        Logger.d(LogCat.GOOGLE_TAG_MANAGER, "before");
        clickRow("GOOGLE_TAG_MANAGER");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("GOOGLE_TAG_MANAGER", false));
        Logger.d(LogCat.GOOGLE_TAG_MANAGER, "after");
        Logger.d(LogCat.DEFAULT, "other");
        // All captured messages are joined with newlines so each expected text can be searched for
        // in one string.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString().contains("GOOGLE_TAG_MANAGER-after"));
        assertFalse(log.toString().contains("GOOGLE_TAG_MANAGER-before"));
        assertFalse(log.toString().contains("other"));
    }

    /**
     * Seeds two preferences and a fake transfer status of 0x21. It then checks that the page lists
     * entries as "key: value" and that tapping an entry removes it. Finally, menu item 0 must
     * clear every preference, show a toast and return to the option list.
     */
    @Test
    public void sharedPreferencesAreListedRemovedAndCleared() {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString("previous_phone", "ios").putInt("card_xperia_transfer", 3).commit();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("receiver_transfer_status", 0x21);
        mContext.getContentResolver().update(XperiaTransferFakeApp.CONTENT_URI, values, null, null);
        List<String> texts = open("Shared preferences");
        assertTrue(texts.contains("previous_phone: ios"));
        // Removing card_xperia_transfer also puts the fake provider's status back to 0, as the
        // next assertion checks.
        clickRow("card_xperia_transfer: 3");
        assertFalse(visibleTexts(mActivity.getWindow().getDecorView())
                .contains("card_xperia_transfer: 3"));
        assertEquals(0, fakeStatus());
        shadowOf(mActivity).clickMenuItem(0);
        idle();
        assertNull(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("previous_phone", null));
        assertEquals("All preferences have been cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(mActivity.getWindow().getDecorView()).contains("Logging"));
    }
}
