package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the dependency to the theme picker activity.
 *
 */
public class ThemesDependency extends DependencyDescriber {

    public static final String THEME_PICKER_ACTION
            = "com.sonyericsson.theme.intent.action.SET_RUNTIME_THEME";

    /**
     * Main constructor for class.
     */
    public ThemesDependency() {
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
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        // Bare action intent with no extras or data, so the check concerns THEME_PICKER_ACTION
        // alone.
        Intent intent = new Intent(THEME_PICKER_ACTION);
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
