package com.velnenor.gettoknowit;

/**
 * Build constants, read by the debug screen's build information page.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String APPLICATION_ID = "com.velnenor.gettoknowit";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String SHA1 = "@SHA1@";

    private BuildConfig() {
    }
}
