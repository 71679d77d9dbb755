package com.velnenor.gettoknowit.debug.version;

/**
 * Holds version information
 */
public class Version {

    /**
     * All fields are final and set once in the constructor.
     */
    private final String mName;
    private final int mCode;
    private final String mSystemId;

    public Version(final String versionName, final int versionCode, final String systemId) {
        mName = versionName;
        mCode = versionCode;
        mSystemId = systemId;
    }

    /**
     * @return The version code
     */
    public int getVersionCode() {
        return mCode;
    }

    /**
     * @return The version name
     */
    public String getVersionName() {
        return mName;
    }

    /**
     * @return The identifier of the system build
     */
    public String getSystemId() {
        return mSystemId;
    }

    @Override
    public String toString() {
        // Name "1.0", code 5 and system "X" give "Version name : 1.0, code : 5, system : X".
        return "Version name : " + getVersionName() + ", code : " + getVersionCode() + ", system : "
                + getSystemId();
    }

}
