package com.velnenor.gettoknowit.debug.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velnenor.gettoknowit.debug.log.Logger;

/**
 * A helper class for more easily finding the version name etc. of the
 * application.
 */
public final class AppVersion {

    private static final int UNKNOWN_VERSION_CODE = 0;
    private static final String UNKNOWN_VERSION_NAME = "unknown";

    /**
     * Set once by getInstance and kept for the life of the process; reads and writes hold the
     * class lock.
     */
    private static Version sVersion;

    private AppVersion() {
        // no op
    }

    /**
     * Gets the (lazy) instance of the {@link Version}. If not already
     * initialized, the properties will be looked up and cached.
     *
     * @param context The context
     * @return The initialized version
     */
    public static synchronized Version getInstance(final Context context) {
        // Perform lazy initialization
        if (sVersion == null) {
            // Looked up only on the first call; later calls return the same object, whatever
            // context they pass.
            sVersion = getVersion(context);
        }

        return sVersion;
    }

    /**
     * Returns null until getInstance(Context) has been called at least once.
     */
    public static synchronized Version getVersion() {
        return sVersion;
    }

    /**
     * Gets the current version
     *
     * @param context The context
     * @return The version
     */
    private static Version getVersion(final Context context) {
        final PackageManager pm = context.getPackageManager();
        final String appName = context.getPackageName();

        final int versionCode = getVersionCode(pm, appName);
        final String versionName = getVersionName(pm, appName);

        // Build.DISPLAY, the system build's display string, serves as the system id.
        return new Version(versionName, versionCode, Build.DISPLAY);
    }

    /**
     * Returns the current version code
     *
     * @param pm The package manager
     * @param appName The app's package name
     * @return The version code
     */
    private static int getVersionCode(final PackageManager pm, final String appName) {
        try {
            // Code and name are looked up separately, so a failed lookup falls back only for the
            // field being read.
            final PackageInfo pi = pm.getPackageInfo(appName, 0);
            return pi.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e("Could not get version code", e);
            // UNKNOWN_VERSION_CODE (0) stands in when the package lookup fails.
            return UNKNOWN_VERSION_CODE;
        }
    }

    /**
     * Returns the current version name
     *
     * @param pm The package manager
     * @param appName The app's package name
     * @return The version name
     */
    private static String getVersionName(final PackageManager pm, final String appName) {
        try {
            final PackageInfo pi = pm.getPackageInfo(appName, 0);
            return pi.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e("Could not get version name", e);
            return UNKNOWN_VERSION_NAME;
        }
    }

}
