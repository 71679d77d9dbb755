/*
 * Lists the features whose availability the code checks, each constant pairing a
 * DependencyDescriber subclass with a human-readable description. DependencyManager creates a
 * fresh instance of that class through getClz and newInstance for every check. Each class
 * therefore needs an accessible no-argument constructor, otherwise the check throws. To check a
 * new feature, add a constant here that names its describer class.
 */
package com.velnenor.gettoknowit.dependency;

import com.velnenor.gettoknowit.dependency.dependencies.ChinaTypeApprovalDependency;
import com.velnenor.gettoknowit.dependency.dependencies.FingerPrintDependency;
import com.velnenor.gettoknowit.dependency.dependencies.LifelogDependency;
import com.velnenor.gettoknowit.dependency.dependencies.LockScreenSettingsDependency;
import com.velnenor.gettoknowit.dependency.dependencies.RecommendedAppsDependency;
import com.velnenor.gettoknowit.dependency.dependencies.ThemesDependency;
import com.velnenor.gettoknowit.dependency.dependencies.TipsManagerDependency;
import com.velnenor.gettoknowit.dependency.dependencies.WallpaperDependency;
import com.velnenor.gettoknowit.dependency.dependencies.XperiaSupportDependency;
import com.velnenor.gettoknowit.dependency.dependencies.XperiaTransferDependency;
import com.velnenor.gettoknowit.dependency.dependencies.XperiaTransferDependencyV2;
import com.velnenor.gettoknowit.dependency.dependencies.XperiaTransferMarketDependency;

/**
 * This enum should contain all dependencies that has to be taken into account
 * in the code. For each future requirement a dependency should be added to this
 * enum that simply describes the dependency.
 */
public enum Dependency {

    CHINA_TYPE_APPROVAL(
            ChinaTypeApprovalDependency.class, "China type approval feature is enabled."),
    FINGER_PRINT(
            FingerPrintDependency.class, "Finger print"),
    LIFELOG(
            LifelogDependency.class, "Lifelog"),
    RECOMMENDED_APPS(
            RecommendedAppsDependency.class, "Recommended applications"),
    THEMES(
            ThemesDependency.class, "Theme support"),
    WALLPAPER(
            WallpaperDependency.class, "Wallpaper personalization"),
    XPERIA_SUPPORT(
            XperiaSupportDependency.class, "Xperia support"),
    XPERIA_TRANSFER(
            XperiaTransferDependency.class, "Xperia transfer"),
    XPERIA_TRANSFER_MARKET(
            XperiaTransferMarketDependency.class, "Market"),
    XPERIA_TRANSFER_V2(
            XperiaTransferDependencyV2.class, "Xperia transfer version 2"),
    LOCKSCREEN_SETTINGS(
            LockScreenSettingsDependency.class, "Lock screen settings"),
    TIPS_MANAGER(
            TipsManagerDependency.class, "Tips Manager in Xperia Tips");

    /**
     * A Class is stored rather than a describer instance, so each validation starts with a new
     * describer and no state carries over between checks.
     */
    private final Class<? extends DependencyDescriber> mClass;
    private final String mDescription;

    /**
     * Enum constructors are implicitly private; constants are the only instances.
     */
    Dependency(final Class<? extends DependencyDescriber> clz, final String description) {
        mClass = clz;
        mDescription = description;
    }

    /**
     * Returns this dependency's description
     *
     * @return The dependency description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns this dependency's class
     *
     * @return The class
     */
    protected Class<? extends DependencyDescriber> getClz() {
        // Visible within this package, which is where DependencyManager instantiates the class to
        // validate it.
        return mClass;
    }

}
