/*
 * Builds the ordered page list for one LearnPagesConfig value. getPages calls the helpers in the
 * order the pages appear, and each helper appends at most one LearnPage to the shared list;
 * several add their page only when DependencyManager reports a dependency available, so a set's
 * length varies by device. Pages are either resource pages shown by LearnPageFragment or
 * fragment-type pages built by LearnFragmentFactory.
 */
package com.velnenor.gettoknowit.learn;

import android.content.Context;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.Dependency;
import com.velnenor.gettoknowit.dependency.DependencyManager;

import java.util.ArrayList;
import java.util.List;

class LearnPagesFactory {

    static LearnPage[] getPages(String config, Context context) {
        // Capacity 6 is the largest set, BASICS_IOS with every optional page present.
        List<LearnPage> learningPages = new ArrayList<>(6);
        // A null config throws NullPointerException at this string switch.
        switch (config) {
            case LearnPagesConfig.ESSENTIALS:
                // Call order here, not the order of the helper definitions, sets the page order:
                // camera, album, battery, then lifelog when available, so three or four pages.
                getEssentialsCameraPage(learningPages);
                getEssentialsAlbumPage(learningPages);
                getEssentialsBatteryPage(learningPages);
                getEssentialsLifelogPage(context, learningPages);
                break;
            case LearnPagesConfig.BASICS_IOS:
                // Both basics sets share these five helpers; iOS adds one trailing page. Example:
                // with CHINA_TYPE_APPROVAL available and the support dependency absent,
                // BASICS_OTHER yields home screen, apps and navigation, three pages.
                getBasicsHomeScreenPage(learningPages);
                getBasicsAppsPage(learningPages);
                getBasicsDownloadAppsPage(context, learningPages);
                getBasicsNavigationPage(learningPages);
                getBasicsSupportPage(context, learningPages);
                getBasicsTurnOffIMessagePage(learningPages);
                break;
            case LearnPagesConfig.BASICS_OTHER:
                getBasicsHomeScreenPage(learningPages);
                getBasicsAppsPage(learningPages);
                getBasicsDownloadAppsPage(context, learningPages);
                getBasicsNavigationPage(learningPages);
                getBasicsSupportPage(context, learningPages);
                break;
            case LearnPagesConfig.PERSONALIZATION:
                // Theme, wallpaper and clock depend on availability; ringtone and notification
                // sound always follow, so this set has two to five pages.
                getPersonalizationThemePage(context, learningPages);
                getPersonalizationWallpaperPage(context, learningPages);
                getPersonalizationClockPage(context, learningPages);
                getPersonalizationPhoneRingtonePage(learningPages);
                getPersonalizationNotificationSoundPage(learningPages);
                break;
            default:
                throw new IllegalArgumentException("Invalid configuration of pages: " + config);
        }
        // A zero-length array makes toArray allocate one of the list's exact size.
        return learningPages.toArray(new LearnPage[0]);
    }

    /**
     * Resource page with its own extra layout under the standard header, title and info.
     */
    private static void getBasicsHomeScreenPage(List learningPages) {
        LearnPage homePage = new LearnPage(
                R.drawable.home,
                R.string.basics_page_title_homescreen,
                R.string.basics_page_description_homescreen,
                R.layout.learn_page_basics_home);
        learningPages.add(homePage);
    }

    private static void getBasicsAppsPage(List learningPages) {
        LearnPage appsPage = new LearnPage(
                R.drawable.home_edit,
                R.string.basics_page_title_applications,
                R.string.basics_page_description_applications,
                R.layout.learn_page_basics_edit_home);
        learningPages.add(appsPage);
    }

    private static void getBasicsDownloadAppsPage(Context context, List learningPages) {
        // Inverted check: this page is added only when the CHINA_TYPE_APPROVAL dependency is not
        // available.
        if (!DependencyManager.isAvailable(context, Dependency.CHINA_TYPE_APPROVAL)) {
            // Three-argument form: no extra layout, so only header, title and info are shown.
            LearnPage appsPage = new LearnPage(
                    R.drawable.download_apps,
                    R.string.basics_page_title_download_apps,
                    R.string.basics_page_description_download_apps);
            learningPages.add(appsPage);
        }
    }

    private static void getBasicsNavigationPage(List learningPages) {
        LearnPage navigationPage = new LearnPage(
                R.drawable.nav,
                R.string.basics_page_title_navigation,
                R.string.basics_page_navigation_description,
                R.layout.learn_page_basics_navigation);
        learningPages.add(navigationPage);
    }

    private static void getBasicsSupportPage(Context context, List learningPages) {
        // Added only when DependencyManager reports this dependency available.
        if (DependencyManager.isAvailable(context, Dependency.XPERIA_SUPPORT)) {
            LearnPage supportPage = new LearnPage(
                    R.drawable.settings_support,
                    R.string.basics_page_title_support,
                    R.string.basics_page_description_support,
                    R.layout.learn_page_basics_support);
            learningPages.add(supportPage);
        }
    }

    private static void getBasicsTurnOffIMessagePage(List learningPages) {
        // Fragment-type page with no resource ids, so LearnPagerAdapter builds it through
        // LearnFragmentFactory instead of LearnPageFragment.
        LearnPage turnOffIMessagePage = new LearnPage(LearnFragmentType.TURN_OFF_I_MESSAGE);
        learningPages.add(turnOffIMessagePage);
    }

    private static void getEssentialsCameraPage(List learningPages) {
        // Title but no info text, so LearnPageFragment hides the info view and the custom layout
        // carries the content.
        LearnPage cameraPage = new LearnPage(
                R.drawable.camera,
                R.string.essentials_page_title_camera,
                LearnPage.NO_RESOURCE,
                R.layout.learn_page_essentials_camera);
        learningPages.add(cameraPage);
    }

    private static void getEssentialsBatteryPage(List learningPages) {
        LearnPage staminaPage = new LearnPage(
                R.drawable.stamina_mode,
                R.string.essentials_page_title_stamina,
                R.string.essentials_page_description_stamina,
                R.layout.learn_page_essentials_stamina);
        learningPages.add(staminaPage);
    }

    private static void getEssentialsAlbumPage(List learningPages) {
        LearnPage albumPage = new LearnPage(
                R.drawable.album,
                R.string.essentials_page_title_album,
                R.string.essentials_page_description_album);
        learningPages.add(albumPage);
    }

    private static void getEssentialsLifelogPage(Context context, List learningPages) {
        // Last essentials page, present only when the LIFELOG dependency is available.
        if (DependencyManager.isAvailable(context, Dependency.LIFELOG)) {
            LearnPage lifelogPage = new LearnPage(
                    R.drawable.lifelog,
                    R.string.essentials_page_title_lifelog,
                    R.string.essentials_page_description_lifelog);
            learningPages.add(lifelogPage);
        }
    }

    private static void getPersonalizationThemePage(Context context, List learningPages) {
        // Skipped entirely when unavailable; the list keeps no placeholder, so later pages move up
        // one position.
        if (DependencyManager.isAvailable(context, Dependency.THEMES)) {
            LearnPage themePage = new LearnPage(LearnFragmentType.THEME);
            learningPages.add(themePage);
        }
    }

    private static void getPersonalizationWallpaperPage(Context context, List learningPages) {
        if (DependencyManager.isAvailable(context, Dependency.WALLPAPER)) {
            LearnPage wallpaperPage = new LearnPage(LearnFragmentType.WALLPAPER);
            learningPages.add(wallpaperPage);
        }
    }

    private static void getPersonalizationClockPage(Context context,
            List<LearnPage> learningPages) {
        if (DependencyManager.isAvailable(context, Dependency.LOCKSCREEN_SETTINGS)) {
            LearnPage clockPage = new LearnPage(LearnFragmentType.LOCKSCREEN_CLOCK);
            learningPages.add(clockPage);
        }
    }

    private static void getPersonalizationPhoneRingtonePage(List learningPages) {
        // Added unconditionally, so every personalization set has at least this page and the
        // notification sound page.
        LearnPage phoneRingtonePage = new LearnPage(LearnFragmentType.PHONE_RINGTONE);
        learningPages.add(phoneRingtonePage);
    }

    private static void getPersonalizationNotificationSoundPage(List learningPages) {
        LearnPage notificationSoundPage = new LearnPage(LearnFragmentType.NOTIFICATION_SOUND);
        learningPages.add(notificationSoundPage);
    }
}
