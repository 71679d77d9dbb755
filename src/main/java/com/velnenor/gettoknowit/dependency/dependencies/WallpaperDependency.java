package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages dependency for wallpapers
 *
 */
public class WallpaperDependency extends DependencyDescriber {

    /**
     * Absolute directory path that ends in a slash; it is passed to createFileResource as is.
     */
    public static final String WALLPAPER_PATH =
            "/etc/customization/content/com/sonyericsson/wallpaperpicker/wallpapers/";

    public static final String WALLPAPER_PICKER_ACTION =
            "com.velnenor.settings.intent.action.SET_HOME_OR_LOCKSCREEN_WALLPAPER";

    public static final String WALLPAPER_SET_LOCKSCREEN_ACTION =
            "com.velnenor.lockscreen.SET_LOCKSCREEN_WALLPAPER";

    public static final String SET_WALLPAPER_PERMISSION =
            "com.velnenor.permission.SET_LOCKSCREEN_WALLPAPER";

    public static final String WALLPAPER_PICKER_ACTION_FALLBACK =
            "android.intent.action.SET_WALLPAPER";

    /**
     * Main constructor for class.
     */
    public WallpaperDependency() {
        super(true);
    }

    /**
     * Returns the list of resources that this dependency wants to check for availability.
     *
     * @param context application context
     * @return the List of resources this dependency wants to check for.
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        // Three resources are checked, in this order: the picker activity, the lock screen
        // receiver and the content directory. WALLPAPER_PICKER_ACTION_FALLBACK and
        // SET_WALLPAPER_PERMISSION are not among them.
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        Intent wallpaperPicker = new Intent(WALLPAPER_PICKER_ACTION);
        resources.add(ResourceFactory.createActivityResource(wallpaperPicker));
        Intent wallpaperSet = new Intent(WALLPAPER_SET_LOCKSCREEN_ACTION);
        // The lock screen action goes through createReceiverResource, while the picker action goes
        // through createActivityResource.
        resources.add(ResourceFactory.createReceiverResource(wallpaperSet));
        resources.add(ResourceFactory.createFileResource(WALLPAPER_PATH));
        return resources;
    }
}
