package com.velnenor.gettoknowit.dependency;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;

import java.io.File;
import java.util.List;

/**
 * This factory guarantees that the resource classes are initialized in a
 * correct way.
 */
public final class ResourceFactory {

    private ResourceFactory() {
        // Non-instantiable class
    }

    /**
     * Creates a {@link Resource} which validates if a specific
     * Activity exists or not.
     *
     * @param intent An intent which describes with correct action and category
     *            the Activity that should be connected to
     * @return The resource
     */
    public static Resource createActivityResource(final Intent intent) {
        // The intent is stored as given and resolved on each isAvailable call, not at creation.
        return new ActivityResource(intent);
    }

    /**
     * Creates a {@link Resource} which validates if a specific
     * BroadcastReceiver exists or not.
     *
     * @param intent An intent which describes with correct action and category
     *            the BroadcastReceiver that should be connected to
     * @return The resource
     */
    public static Resource createReceiverResource(final Intent intent) {
        return new ReceiverResource(intent);
    }

    /**
     * Creates a {@link Resource} which validates if a specific package
     * exists or not.
     *
     * @param packageName The name of the package which should exist
     * @return The resource
     */
    public static Resource createPacketResource(final String packageName) {
        // Uses the constructor without a minimum, so any installed version counts.
        return new PackageResource(packageName);
    }

    /**
     * Creates a {@link Resource} which validates if a {@link File} exists or
     * not at the given path.
     *
     * @param path The path of the file to be validated
     * @return The resource
     */
    public static Resource createFileResource(final String path) {
        // Existence is checked at validation time, not here.
        return new FileResource(path);
    }

    /**
     * This interface describes any type of dependency that must be checked.
     */
    public interface Resource {

        /**
         * Checks if the current resource is available.
         *
         * @return a {@link ValidationResult} depending on if the resource is
         *         available or not or error depending on the resource
         */
        ValidationResult isAvailable(Context context);

    }

    /**
     * Represents the resource used to check if a given package is available.
     * Optionally the minimum required package version code could be given to
     * consider the package unavailable.
     */
    private static class PackageResource implements Resource {

        /**
         * -1 or any lower value means no minimum; a higher value turns on the version check.
         */
        private static final int MIN_VERSION_NOT_DEFINED = -1;
        private final String mPackageName;
        /**
         * Both constructors overwrite this initial value.
         */
        private int mMinVersion = MIN_VERSION_NOT_DEFINED;

        public PackageResource(final String packageName, final int minVersion) {
            mPackageName = packageName;
            mMinVersion = minVersion;
        }

        public PackageResource(final String packageName) {
            this(packageName, MIN_VERSION_NOT_DEFINED);
        }

        @Override
        public ValidationResult isAvailable(final Context context) {
            // Defaults to INVALID, so a null context or a missing package gives INVALID, never
            // ERROR.
            ValidationResult result = ValidationResult.INVALID;
            if (context != null) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(
                            mPackageName, 0);
                    // A minimum of 10 accepts versionCode 10 and above; -1 accepts any version.
                    final boolean isAllowed =
                            mMinVersion <= MIN_VERSION_NOT_DEFINED
                                    || packageInfo.versionCode >= mMinVersion;
                    if (isAllowed) {
                        result = ValidationResult.VALID;
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    // A missing package is an expected outcome here, so it is logged only at debug
                    // level.
                    Logger.d(LogCat.DEPENDENCY_MANAGER, "NameNotFoundException "
                            + e.getMessage());
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return "Resource type [Package] with arguments [PackageName] -> "
                    + mPackageName;
        }
    }

    /**
     * Represents the resource used to check if a file is available in a given
     * path.
     */
    private static class FileResource implements Resource {

        private final String mPath;

        public FileResource(final String path) {
            mPath = path;
        }

        @Override
        public ValidationResult isAvailable(final Context context) {
            // The context is not used; a file check works without one, and a null path gives
            // INVALID.
            ValidationResult result = ValidationResult.INVALID;

            if (mPath != null) {
                final File file = new File(mPath);
                // Directories satisfy exists() as well as regular files.
                if (file.exists()) {
                    result = ValidationResult.VALID;
                }
            }

            return result;
        }

        @Override
        public String toString() {
            return "Resource type [File] with arguments [path] -> " + mPath;
        }
    }

    /** Represents the resource used to check if an Activity is available. */
    private static class ActivityResource implements Resource {

        private final Intent mIntent;

        public ActivityResource(final Intent intent) {
            mIntent = intent;
        }

        @Override
        public ValidationResult isAvailable(final Context context) {
            // A null intent or null context gives INVALID.
            ValidationResult result = ValidationResult.INVALID;

            if (mIntent != null && context != null) {
                List<ResolveInfo> list;
                final PackageManager manager = context.getPackageManager();
                // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the
                // ones an implicit startActivity can reach.
                list = manager.queryIntentActivities(mIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);

                // One match is enough for VALID; several matches are not told apart.
                if (list != null && !list.isEmpty()) {
                    result = ValidationResult.VALID;
                }
            }

            return result;
        }

        @Override
        public String toString() {
            return "Resource type [Activity] with arguments [Intent] -> " + mIntent;
        }
    }

    /**
     * This is the resource presented in a broadcast receiver. A receiver class
     * should use this resource to examine if it will be able to function
     * properly or not.
     */
    private static class ReceiverResource implements Resource {

        private final Intent mIntent;

        public ReceiverResource(final Intent intent) {
            mIntent = intent;
        }

        @Override
        public ValidationResult isAvailable(final Context context) {
            ValidationResult result = ValidationResult.INVALID;

            if (mIntent != null && context != null) {
                List<ResolveInfo> list;
                final PackageManager manager = context.getPackageManager();
                // Flags 0 means any matching receiver counts.
                list = manager.queryBroadcastReceivers(mIntent, 0);

                if (list != null && !list.isEmpty()) {
                    result = ValidationResult.VALID;
                }
            }

            return result;
        }

        /**
         * Used in DependencyDescriber's debug log lines to name the resource.
         */
        @Override
        public String toString() {
            return "Resource type [Receiver] with arguments [Intent] -> " + mIntent;
        }
    }

}
