package com.velnenor.gettoknowit.debug.log;

/**
 * List of log entity.
 */
public enum LogCat {
    /**
     * Constant names are SharedPreferences keys, so renaming one loses its stored setting.
     */
    DEFAULT,
    DEPENDENCY_MANAGER,
    GOOGLE_TAG_MANAGER
}
