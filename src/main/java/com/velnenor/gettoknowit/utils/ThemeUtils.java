package com.velnenor.gettoknowit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.runtimeskinning.RuntimeSkinningHelper;
import com.velnenor.runtimeskinning.RuntimeSkinningUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Utility class for common theming operations.
 */
public final class ThemeUtils {

    private ThemeUtils() {}

    /**
     * Sets the current theme.
     * @param activity The activity to be used as a context.
     * @param theme A theme.
     */
    public static void setTheme(Activity activity, Theme theme) {
        // Skin type and mode flags for the runtime skinning intent.
        int type = 0x780 | 0x54;

        try {
            Intent intent = RuntimeSkinningUtil.newChangeCurrentSkinAndResourcesIntent(activity,
                    theme.mPackageInfo, type);
            activity.startActivity(intent);
        } catch (RemoteException e) {
            Logger.e("Error setting theme", e);
        }
    }

    /**
     * Gets a number of unique themes from the installed packages on the device.
     *
     * The themes that is fetched are randomized.
     * @param context The context to use.
     * @param count The number of themes to be fetched.
     * @return A list of themes.
     */
    public static List<Theme> getThemes(Context context, int count) {
        // Randomized with the day of the month, so the same packages give the same picks all day
        // and different ones on other days. Each package is drawn at most once. Fewer than count
        // are returned when skins run out. A negative count throws from ArrayList, and zero
        // collects every skin.
        RuntimeSkinningHelper runtimeSkinning = new RuntimeSkinningHelper();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> allPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        List<Theme> themes = new ArrayList<Theme>(count);
        Random themeRandomizer = new Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        while (allPackages.size() > 0) {
            int packageIndex = themeRandomizer.nextInt(allPackages.size());
            PackageInfo packageInfo = allPackages.remove(packageIndex);
            try {
                if (runtimeSkinning.isSkin(context, packageInfo)) {
                    Theme theme = getTheme(context, packageInfo);
                    if (theme != null) {
                        themes.add(theme);
                    }
                    // Checked only after a skin, so skins without a name or preview don't count
                    // towards count.
                    if (themes.size() == count) {
                        break;
                    }
                }
            } catch (RemoteException|NullPointerException e) {
                Logger.e("Error getting theme " + packageInfo, e);
            }
        }
        return themes;
    }

    /**
     * Gets the current theme.
     * @param context The context to use.
     * @return A theme.
     */
    public static Theme getCurrentTheme(Context context) {
        // Null when no skin is current, when it lacks a name or icon, or on RemoteException.
        try {
            RuntimeSkinningHelper runtimeSkinning = new RuntimeSkinningHelper();
            PackageInfo packageInfo = runtimeSkinning.getCurrentSkin(context);
            if (packageInfo != null) {
                return getTheme(context, packageInfo);
            }
        } catch (RemoteException e) {
            Logger.w("Error getting current theme", e);
        }
        return null;
    }

    /**
     * Gets theme based on the applicationInfo property of the packageInfo.
     * @param context The context to be used.
     * @param packageInfo Info about the package which contains the theme.
     * @return A theme or null if no such could be set.
     */
    private static Theme getTheme(Context context, PackageInfo packageInfo) {
        String theme = getThemeName(context, packageInfo);
        Drawable preview = getThemePreview(context, packageInfo);
        // Both a name and a preview are required.
        return theme != null && preview != null ? new Theme(packageInfo, theme, preview) : null;
    }

    /**
     * Gets the name of the theme that is contained in the package info.
     * @param context The context to be used.
     * @param packageInfo Info about the package which contains the theme.
     * @return The name or null if no such could be fetched.
     */
    private static String getThemeName(Context context, PackageInfo packageInfo) {
        String themeName = null;
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        CharSequence appLabel = null;
        if (appInfo != null) {
            appLabel = appInfo.loadLabel(context.getPackageManager());
        }
        if (appLabel != null) {
            themeName = String.valueOf(appLabel);
        }
        return themeName;
    }

    /**
     * Gets the preview of the theme that is contained in the package info.
     * @param context The context to be used.
     * @param packageInfo Info about the package which contains the theme.
     * @return The preview or null if no such could be fetched.
     */
    private static Drawable getThemePreview(Context context, PackageInfo packageInfo) {
        Drawable icon = null;
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // An icon of 0 means the package declares none. It is skipped so that no default icon
        // becomes the preview.
        if (appInfo != null && appInfo.icon != 0) {
            icon = appInfo.loadIcon(context.getPackageManager());
        }
        return icon;
    }

    /**
     * A small class containing info about a theme.
     */
    public static class Theme {

        public final PackageInfo mPackageInfo;
        public final String mName;
        public final Drawable mPreview;

        /**
         * A shallow copy that shares the package info and drawable.
         */
        public Theme(Theme theme) {
            this(theme.mPackageInfo, theme.mName, theme.mPreview);
        }

        public Theme(PackageInfo packageInfo, String name, Drawable preview) {
            mPackageInfo = packageInfo;
            mName = name;
            mPreview = preview;
        }
    }

}
