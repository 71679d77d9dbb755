/*
 * Exercises the learn and personalization screens under Robolectric. Tests register packages,
 * activities and receivers with the shadow package manager. They then start LearnActivity or
 * PersonalizationActivity with a "pages" extra that names a page set, and check the pager, the
 * visible texts or the intents the activity started. LearnPagesFactory sizes some sets by what is
 * installed, so tests that need optional pages install their hosts before starting the activity.
 * Helpers that act call idle afterwards so posted work finishes first. tearDown resets the default
 * locale because the right-to-left test changes it for the whole JVM.
 */
package com.velnenor.gettoknowit.learn;

import static com.velnenor.gettoknowit.AppTestSupport.click;
import static com.velnenor.gettoknowit.AppTestSupport.filter;
import static com.velnenor.gettoknowit.AppTestSupport.findByText;
import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static com.velnenor.gettoknowit.AppTestSupport.installActivity;
import static com.velnenor.gettoknowit.AppTestSupport.setDefaultRingtone;
import static com.velnenor.gettoknowit.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.LearnUtils;
import com.velnenor.gettoknowit.dependency.dependencies.WallpaperDependency;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Locale.setDefault is process-wide. Without this reset, a test run after the
        // right-to-left test would still see a Hebrew default locale.
        Locale.setDefault(Locale.US);
    }

    /**
     * Passes the set name in the "pages" extra, runs the activity through create, start and
     * resume, and drains posted work before returning it.
     */
    private static Activity start(Class<? extends Activity> cls, String pages) {
        Activity activity = Robolectric.buildActivity(cls,
                new Intent().putExtra("pages", pages)).setup().get();
        idle();
        return activity;
    }

    /**
     * Registers a bare PackageInfo that has only a package name and no application info or
     * components, so the package exists and nothing more.
     */
    private static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Registers one activity for the theme action and one for the lock-screen action. Together
     * with the three packages, this takes the personalization set from 2 to 4 pages in the first
     * test.
     */
    private static void installPersonalizationHosts() {
        installActivity("com.velnenor.themes", "Picker",
                filter("com.sonyericsson.theme.intent.action.SET_RUNTIME_THEME", null));
        installActivity("com.velnenor.settings", "Lockscreen",
                filter("com.sonyericsson.settings.intent.action.LOCKSCREEN", null));
    }

    /**
     * Counts each set with nothing extra installed, then again after three packages and the
     * personalization hosts are added. Essentials goes from 3 to 4 pages and personalization from
     * 2 to 4, while the other-phone basics set stays at 4.
     */
    @Test
    public void pageSetsHoldTheirPagesUnderTheirConditions() {
        assertEquals(3, LearnPagesFactory.getPages(LearnPagesConfig.ESSENTIALS, mContext).length);
        assertEquals(4, LearnPagesFactory.getPages(LearnPagesConfig.BASICS_OTHER, mContext).length);
        LearnPage[] ios = LearnPagesFactory.getPages(LearnPagesConfig.BASICS_IOS, mContext);
        // The five-page basics set is counted only before the installs.
        assertEquals(5, ios.length);
        assertEquals(2, LearnPagesFactory.getPages(LearnPagesConfig.PERSONALIZATION, mContext)
                .length);
        installPackage("com.velnenor.lifelog");
        installPackage("com.velnenor.support");
        installPackage("com.velnenor.cta");
        installPersonalizationHosts();
        assertEquals(4, LearnPagesFactory.getPages(LearnPagesConfig.ESSENTIALS, mContext).length);
        assertEquals(4, LearnPagesFactory.getPages(LearnPagesConfig.BASICS_OTHER, mContext).length);
        assertEquals(4, LearnPagesFactory.getPages(LearnPagesConfig.PERSONALIZATION, mContext)
                .length);
    }

    /**
     * On the first page the back button reads "Close", and on later pages its label is empty. The
     * three progress children match the three essentials pages. Reaching the last page already
     * stores 3 as the card_essentials status before "Done" is tapped, and tapping "Done" finishes
     * the activity.
     */
    @Test
    public void pagesNavigateAndCompleteTheirSet() {
        Activity activity = start(LearnActivity.class, LearnPagesConfig.ESSENTIALS);
        Button back = activity.findViewById(R.id.navigate_back);
        assertEquals("Close", back.getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.navigation_progress))
                .getChildCount());
        tap(activity, R.id.navigate_forward);
        assertEquals("", back.getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // While the pager is past its first page, the system back key moves back one page instead
        // of closing the activity.
        activity.onBackPressed();
        idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        tap(activity, R.id.navigate_forward);
        tap(activity, R.id.navigate_forward);
        assertEquals("Done", ((Button) activity.findViewById(R.id.navigate_forward)).getText()
                .toString());
        assertEquals(3, LearnUtils.getPagesStatus(mContext, "card_essentials"));
        tap(activity, R.id.navigate_forward);
        assertTrue(activity.isFinishing());
    }

    /**
     * Two pages forward, the first page's fragment is no longer added. Coming back creates a new
     * fragment rather than reusing the old object, and its "Camera" text shows again.
     */
    @Test
    public void aPageLeftBehindComesBackAsANewFragment() {
        FragmentManager fragments = ((FragmentActivity) start(LearnActivity.class,
                LearnPagesConfig.ESSENTIALS)).getSupportFragmentManager();
        Fragment first = fragments.getFragments().get(0);
        Activity activity = first.getActivity();
        tap(activity, R.id.navigate_forward);
        tap(activity, R.id.navigate_forward);
        assertFalse(first.isAdded());
        tap(activity, R.id.navigate_back);
        tap(activity, R.id.navigate_back);
        assertFalse(fragments.getFragments().contains(first));
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("Camera"));
    }

    @Test
    public void viewLinkPicksTheSetFromItsPath() {
        Activity activity = Robolectric.buildActivity(LearnActivity.class,
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("gettoknowit://learn/fundamentals/basics_ios"))).setup().get();
        idle();
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.navigation_progress))
                .getChildCount());
    }

    /**
     * The iw-rIL qualifier sets the resource configuration and Locale.setDefault sets the JVM
     * default. Mirrored, the pager starts at its last index, which shows the "Camera" page that is
     * first in left-to-right order. The back button also sits to the right of forward.
     */
    @Test
    @Config(qualifiers = "iw-rIL")
    public void rightToLeftRunsThePagesMirrored() {
        Locale.setDefault(new Locale("iw", "IL"));
        Activity activity = start(LearnActivity.class, LearnPagesConfig.ESSENTIALS);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("Camera"));
        assertTrue(activity.findViewById(R.id.navigate_back).getLeft()
                > activity.findViewById(R.id.navigate_forward).getLeft());
    }

    @Test
    public void iMessageButtonOpensTheWebPage() {
        Activity activity = start(LearnActivity.class, LearnPagesConfig.BASICS_IOS);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Index 4 is the last page of the five-page set. It is reached directly, without
        // animation.
        pager.setCurrentItem(4, false);
        idle();
        click(findByText(activity.getWindow().getDecorView(), "Turn off iMessage"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The started intent must be VIEW with exactly the URL held in the turn_off_imessage_url
        // string resource.
        assertEquals(mContext.getString(R.string.turn_off_imessage_url), browser.getDataString());
    }

    /**
     * With no skin set, the theme icon has no drawable. After two taps on the theme button, the
     * analytics sent key is set and a chooser was started for result. Then a skin package is
     * installed and named in the secure setting runtime_skin_package, and a freshly started
     * activity shows an icon.
     */
    @Test
    public void themePageShowsTheCurrentSkinAndOpensThePicker() {
        installPersonalizationHosts();
        Activity activity = start(PersonalizationActivity.class, LearnPagesConfig.PERSONALIZATION);
        ImageView icon = activity.findViewById(R.id.theme_icon);
        assertEquals(null, icon.getDrawable());
        // The analytics flag is turned on only after the first start and before the taps, so the
        // sent key is checked with the flag already set.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("analytics_valid_container", true).commit();
        tap(activity, R.id.theme_settings);
        tap(activity, R.id.theme_settings);
        assertTrue(AnalyticsStore.isKeySet(mContext,
                "analytics_sent_personalization_select_theme"));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        PackageInfo skin = new PackageInfo();
        skin.packageName = "com.velnenor.skin.blue";
        // Unlike installPackage, this package gets application info with an icon resource and a
        // label, so it has an icon that the theme icon can show.
        skin.applicationInfo = new android.content.pm.ApplicationInfo();
        skin.applicationInfo.packageName = skin.packageName;
        skin.applicationInfo.icon = R.drawable.launcher_icn;
        skin.applicationInfo.nonLocalizedLabel = "Blue";
        shadowOf(mContext.getPackageManager()).installPackage(skin);
        Settings.Secure.putString(mContext.getContentResolver(), "runtime_skin_package",
                skin.packageName);
        activity = start(PersonalizationActivity.class, LearnPagesConfig.PERSONALIZATION);
        assertNotNull(((ImageView) activity.findViewById(R.id.theme_icon)).getDrawable());
    }

    /**
     * Writes two 8x8 PNG wallpapers, each with a _small variant, into WALLPAPER_PATH. It registers
     * a picker activity and a receiver for the lock-screen set action, then expects two wallpaper
     * views. Clicking the second sends the lock-screen broadcast, which is first in the recorded
     * list, and the settings button starts ACTION_SET_WALLPAPER.
     */
    @Test
    public void wallpaperPageListsPreinstalledWallpapersAndSetsOne() throws Exception {
        File dir = new File(WallpaperDependency.WALLPAPER_PATH);
        dir.mkdirs();
        try {
            for (String name : new String[] {"sea", "hill"}) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                for (String file : new String[] {name + ".png", name + "_small.png"}) {
                    try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            }
            installActivity("com.velnenor.settings", "Wallpaper",
                    filter(WallpaperDependency.WALLPAPER_PICKER_ACTION, null));
            shadowOf(mContext.getPackageManager()).addReceiverIfNotPresent(
                    new android.content.ComponentName("com.velnenor.lockscreen", "Receiver"));
            shadowOf(mContext.getPackageManager()).addIntentFilterForReceiver(
                    new android.content.ComponentName("com.velnenor.lockscreen", "Receiver"),
                    new android.content.IntentFilter(
                            WallpaperDependency.WALLPAPER_SET_LOCKSCREEN_ACTION));
            Activity activity = start(PersonalizationActivity.class,
                    LearnPagesConfig.PERSONALIZATION);
            ViewGroup wallpapers = activity.findViewById(R.id.wallpapers);
            assertEquals(2, wallpapers.getChildCount());
            wallpapers.getChildAt(1).performClick();
            idle();
            assertEquals(WallpaperDependency.WALLPAPER_SET_LOCKSCREEN_ACTION,
                    shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                            .get(0).getAction());
            tap(activity, R.id.wallpaper_settings);
            assertEquals(Intent.ACTION_SET_WALLPAPER,
                    shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            // Every file is removed first because File.delete does not remove a non-empty
            // directory, and later tests would otherwise find these wallpapers.
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
    }

    /**
     * The clock page is pager index 1, reached directly. Its button must start the lock-screen
     * action that installPersonalizationHosts registered.
     */
    @Test
    public void clockPageOpensLockScreenSettings() {
        installPersonalizationHosts();
        Activity activity = start(PersonalizationActivity.class, LearnPagesConfig.PERSONALIZATION);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        tap(activity, R.id.clock_settings);
        assertEquals("com.sonyericsson.settings.intent.action.LOCKSCREEN",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * With a default ringtone set, the play image is visible, and each click switches its drawable
     * from play to pause and back. The settings button starts the ringtone picker for result.
     * Feeding a picked URI back through receiveResult makes it the actual default ringtone, and
     * the activity stays open.
     */
    @Test
    public void ringtonePagePreviewsAndSavesThePickedSound() {
        setDefaultRingtone(mContext, Uri.parse("content://media/internal/audio/media/7"));
        Activity activity = start(PersonalizationActivity.class, LearnPagesConfig.PERSONALIZATION);
        View play = activity.findViewById(R.id.current_ringtone_image);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        idle();
        assertEquals(R.drawable.pause,
                shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        play.performClick();
        idle();
        assertEquals(R.drawable.play,
                shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());

        tap(activity, R.id.settings_button);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri picked = Uri.parse("content://media/internal/audio/media/9");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(mContext,
                RingtoneManager.TYPE_RINGTONE));
        assertFalse(activity.isFinishing());
    }

    /**
     * Starts playback and destroys the manager almost at once. Afterwards no play request may
     * remain, neither listener callback may have run, and no thread named PlayerHandler may still
     * exist.
     */
    @Test
    public void ringtonePreviewDestroyedBeforeItStartsEndsQuietly() throws Exception {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        setDefaultRingtone(mContext, tone);
        List<String> told = new ArrayList<>();
        MediaPlayerManager manager = new MediaPlayerManager(mContext, tone,
                new MediaPlayerHelper.MediaPlayerListener() {
                    public void onPlayerInit(boolean succeeded) {
                        told.add("init");
                    }

                    public void onStopped() {
                        told.add("stopped");
                    }
                });
        manager.play();
        // Waits at most 100 x 20 ms = 2 s and stops as soon as the main looper has queued work, so
        // destroy runs around the moment the player side posts back.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        manager.destroy();
        idle();
        assertFalse(manager.hasPlayRequest());
        assertEquals(List.of(), told);
        assertFalse(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("PlayerHandler")));
    }
}
