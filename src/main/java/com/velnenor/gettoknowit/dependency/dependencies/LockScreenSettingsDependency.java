package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;

import com.velnenor.gettoknowit.dependency.DependencyDescriber;
import com.velnenor.gettoknowit.dependency.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Dependency for the lock screen settings.
 */
public class LockScreenSettingsDependency extends DependencyDescriber {
    /**
     * Settings action checked as an activity target; the intent built from it carries no data,
     * extras or package.
     */
    private static final String LOCKSCREEN_ACTION =
            "com.sonyericsson.settings.intent.action.LOCKSCREEN";

    /**
     * Base constructor.
     */
    public LockScreenSettingsDependency() {
        super(true);
    }

    /**
     * Gets the resources that this dependency rely on.
     * @param context Context
     * @return List with the dependencies
     */
    @Override
    public List<ResourceFactory.Resource> getResources(Context context) {
        // A fresh single-item list is returned on every call, so callers may change it freely.
        List<ResourceFactory.Resource> resources = new ArrayList<>();
        Intent intent = new Intent(LOCKSCREEN_ACTION);
        resources.add(ResourceFactory.createActivityResource(intent));
        return resources;
    }
}
