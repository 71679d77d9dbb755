/*
 * Lists the pages of the debug screen, each constant pairing a fragment class with the label shown
 * for it; declaration order sets the order of values().
 */
package com.velnenor.gettoknowit.debug;

import android.app.Fragment;

import com.velnenor.gettoknowit.debug.apps.FakeAppFragment;
import com.velnenor.gettoknowit.debug.buildinfo.BuildInfoFragment;
import com.velnenor.gettoknowit.debug.log.LogFragment;
import com.velnenor.gettoknowit.debug.preferences.DebugPrefsFragment;
import com.velnenor.gettoknowit.debug.screenconfig.ScreenConfigInfoFragment;

/**
 * The debug options and the fragments showing them
 */
public enum DebugOption {
    BUILD_INFORMATION(BuildInfoFragment.class, "Build information"),
    FAKE_APPS(FakeAppFragment.class, "Fake apps"),
    LOGGING(LogFragment.class, "Logging"),
    SCREEN_CONFIG(ScreenConfigInfoFragment.class, "Screen config"),
    SHARED_PREFS(DebugPrefsFragment.class, "Shared preferences");

    private final Class<? extends Fragment> mClazz;
    private final String mName;

    DebugOption(Class<? extends Fragment> clazz, String name) {
        mClazz = clazz;
        mName = name;
    }

    /**
     * Returns the class, not an instance, so each caller builds a fresh page from it.
     */
    public Class<? extends Fragment> getFragment() {
        return mClazz;
    }

    /**
     * Display label, which differs from name(), for example "Fake apps" for FAKE_APPS.
     */
    public String getName() {
        return mName;
    }
}
